/*
 * Lists an actor's movies in a grid backed by MovieListAdapter and fetched through
 * MovieListService. Calls must run in order: bindAndObserve creates the service and adapter,
 * initViews inflates the layout into the root and wires the grid, then loadMovies starts the
 * request with an ActorMoviesCallback bound to this presenter. showMovies fills the grid or shows
 * an empty prompt, and onRequestError shows a failure prompt. A tap opens FileDetailFragment with
 * the movie's thumbnail, file and id.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.api.service.MovieListService;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.MovieListAdapter;
import renterix.me.vms.ui.fragment.FileDetailFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The movies an actor plays in, as a poster grid; a tap opens the movie's detail screen.
 */
public final class SelectActorMoviesPresenter extends AbstractController implements AdapterView.OnItemClickListener {
    private MovieListService service;
    private MovieListAdapter adapter;
    private GridView gridView;
    private View loadingView;
    private TextView emptyView;

    public SelectActorMoviesPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /** Creates the service, reporting to this presenter, and the grid's adapter. */
    public void bindAndObserve() {
        // This presenter is the service's listener, so request errors arrive in onRequestError.
        // onResume sets it again and reset clears it.
        service = ServiceFactory.createMovieService(activity.getApplicationContext(), this);
        // The adapter is created here, before initViews hands it to the grid, so bindAndObserve
        // must run first or the grid gets a null adapter.
        adapter = new MovieListAdapter(activity);
        adapter.setImageEnabled(false);
    }

    public void initViews(View root) {
        // The layout is inflated without attaching, then added with match-parent params so it
        // fills the root. The root must be a ViewGroup, or the casts throw ClassCastException.
        View content = LayoutInflater.from(activity).inflate(R.layout.select_actor_movies_presenter,
                (ViewGroup) root, false);
        ((ViewGroup) root).addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        gridView = (GridView) content.findViewById(R.id.actor_movies_grid);
        loadingView = content.findViewById(R.id.actor_movies_loading);
        emptyView = (TextView) content.findViewById(R.id.actor_movies_empty);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    public void loadMovies(String actor) {
        // The spinner shows and any earlier empty or error text hides, so a second search does not
        // leave a stale message on screen.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        service.getActorMovies(new ActorMoviesCallback(this), actor);
    }

    void showMovies(List<VideoModel.MovieDetail> movies) {
        loadingView.setVisibility(View.GONE);
        // The items are replaced even when the list is null or empty, so the grid is cleared
        // before the empty prompt appears.
        adapter.setItems(movies, true);
        if (movies == null || movies.size() == 0) {
            emptyView.setText(R.string.prompt_movie);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's items directly, because the grid has no header rows.
        VideoModel.MovieDetail movie = adapter.getItems().get(position);
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", FileDetailFragment.class.getName());
        intent.putExtra("thumbnail", movie.thumbnail);
        intent.putExtra("ext.file", movie.F);
        // A movie without an id passes -1 to the detail screen.
        intent.putExtra("ext.idFile", movie.id == null ? -1 : movie.id.intValue());
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        enableToast();
        // This reattaches the listener that reset cleared, so errors reach this presenter again
        // after the screen comes back.
        service.setListener(this);
    }

    @Override
    public void onRequestError(Exception e, String tag) {
        // Only errors from the actor-movies request are handled; other tags are ignored. A
        // NetworkException shows the no-wifi prompt, and any other error shows the generic failure
        // prompt; both hide the spinner.
        if ("getVmsActorMovies".equals(tag)) {
            loadingView.setVisibility(View.GONE);
            emptyView.setText(e instanceof NetworkException ? R.string.prompt_toast_no_wifi : R.string.prompt_getinfo_fail);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** Cuts the service off this presenter when the screen goes. */
    public void reset() {
        service.setListener(null);
        service.release();
    }
}
