/*
 * Shows a grid of movies. initAdapter builds the adapter and registers for bus events, and
 * initView attaches the adapter to the grid. loadMovies requests a page through MovieListService.
 * Results go to the shared MovieListCallback, and failures go to onRequestError. Tapping a cell
 * opens the file detail screen for that movie. A reconnect event repeats the last request with the
 * saved filter and page. initAdapter must run before initView, and initView before loadMovies,
 * because each step uses what the previous one created.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.api.service.MovieListService;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.CollectionMovieAdapter;
import renterix.me.vms.ui.fragment.FileDetailFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class MovieCollectionController extends AbstractController implements
        AdapterView.OnItemClickListener, MessageListener {
    private LinearLayout loadingLayout;
    private GridView gridView;
    CollectionMovieAdapter adapter;
    /**
     * Created once in the constructor and reused for every page request.
     */
    ResultCallback<jsonrpc.api.result.VideoListResult> movieListCallback;
    private MovieListService movieService;
    /**
     * The most recent page and filter, saved by loadMovies so that onEvent can repeat the same
     * request.
     */
    private int pageNumber;
    private int filterId;
    /**
     * Starts true, so the first loadMovies does not touch the loading layout. loadMovies and
     * hideLoading change the visibility only when this flag says the state differs.
     */
    private boolean loadingShown = true;

    public MovieCollectionController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        movieListCallback = new MovieListCallback(this);
        movieService = ServiceFactory.createMovieService(
                activity.getApplicationContext(), this);
    }

    public final void initAdapter() {
        adapter = new CollectionMovieAdapter(activity);
        VMSApp.getInstance().addCallback(this);
    }

    @Override
    public final void onRequestError(Exception e, String flag) {
        // Only failures of the "getVmsMovies" request are handled. A NetworkException shows the
        // wifi toast, and any other exception shows the timeout toast.
        if ("getVmsMovies".equals(flag)) {
            hideLoading();
            if (e instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            } else {
                showToast(R.string.prompt_toast_timeout);
            }
        }

    }

    public final void initView(View rootView) {
        gridView = (GridView) rootView.findViewById(R.id.collection_movie_gr);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_id);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's item list directly, and each item is cast to
        // MovieDetail.
        VideoModel.MovieDetail movieDetail = (VideoModel.MovieDetail) adapter.getItems().get(position);
        String path = movieDetail.F;
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        // The file path is passed under "ext.file", and the poster is passed under "thumbnail".
        intent.putExtra("ext.file", path);
        // The movie screen loads the movie by its id.
        intent.putExtra("ext.idFile", movieDetail.id);
        intent.putExtra("thumbnail", movieDetail.poster);
        intent.putExtra("fragment_name", FileDetailFragment.class.getName());
        activity.startActivity(intent);
    }

    public final void loadMovies(int filterId, int pageNumber) {
        if (!loadingShown) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingShown = true;
        }
        this.filterId = filterId;
        this.pageNumber = pageNumber;
        // Only the page number, the filter id and the inherited arguments vary between calls. The
        // other literal arguments are the same for every request.
        movieService.getMovies(movieListCallback, pageNumber, -1, -1, 0, 30,
                arguments, filterId);

    }

    final void hideLoading() {
        if (loadingShown) {
            loadingLayout.setVisibility(View.GONE);
            loadingShown = false;
        }
    }

    @Override
    public final void disableToast() {
        super.disableToast();
    }

    @Override
    public final void enableToast() {
        super.enableToast();
    }

    @Override
    public final void onEvent(BusEvent event) {
        // On this event the last saved filter and page are loaded again. Before any loadMovies
        // call, both are 0.
        if ("resfresh.connect.networK".equals(event
                .getName())) {
            loadMovies(filterId, pageNumber);
        }

    }

}
