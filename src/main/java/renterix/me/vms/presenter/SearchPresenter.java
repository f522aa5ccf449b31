/*
 * Links a search box to a VideoLoader. init creates the loader and adapter, and initViews inflates
 * the layout and wires the input, button and grid. search sends the trimmed text with the display
 * mode, and SearchResultCallback hands the matches back through showResults. Errors arrive in
 * onRequestError tagged by request. A click opens FragmentManagerActivity with the detail fragment
 * chosen by the match's type. init must run before initViews, and destroy detaches and releases
 * the loader.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.data.task.VideoLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.CompositeVideoAdapter2;
import renterix.me.vms.ui.fragment.FileDetailFragment;
import renterix.me.vms.ui.fragment.TvShowLibraryDetailFragment;
import renterix.me.vms.ui.fragment.VideoLibraryDetailFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Searches the current library of the server by title (movies, TV shows and other videos) and
 * opens the detail screen of a chosen match.
 */
public final class SearchPresenter extends AbstractController implements View.OnClickListener,
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener {
    private VideoLoader loader;
    private CompositeVideoAdapter2 adapter;
    private EditText input;
    private TextView emptyText;

    public SearchPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void init() {
        loader = ServiceFactory.createVideoLoader(activity.getApplicationContext(), this);
        adapter = new CompositeVideoAdapter2(activity);
        // Result rows are shown without images.
        adapter.setImageEnabled(false);
    }

    public void initViews(View root) {
        // Inflated against root only for its layout params, not attached, then added explicitly at
        // match-parent size.
        View content = LayoutInflater.from(activity).inflate(R.layout.search_presenter, (ViewGroup) root, false);
        ((ViewGroup) root).addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        input = (EditText) content.findViewById(R.id.search_input);
        input.setOnEditorActionListener(this);
        content.findViewById(R.id.search_button).setOnClickListener(this);
        emptyText = (TextView) content.findViewById(R.id.search_empty);
        GridView grid = (GridView) content.findViewById(R.id.search_result_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    /** Starts a search for the typed text; an empty text clears the results. */
    public void search() {
        String text = input.getText().toString().trim();
        // Hidden before every search, so an old no-result or error text does not stay over new
        // results.
        emptyText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(text)) {
            // Input of only spaces is empty after trim and clears the results as well.
            adapter.clear();
            return;
        }
        loader.search(new SearchResultCallback(this), VMSApp.getInstance().getDisplayMode(), text);
    }

    void showResults(List<VideoModel.CompositeVideo> items) {
        // Even a null or empty list is handed to the adapter first; only then is the no-resource
        // text shown.
        adapter.setItems(items, true);
        if (items == null || items.size() == 0) {
            emptyText.setText(R.string.prompt_no_resource);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        search();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either the keyboard's search action or an Enter key event triggers a search; the event
        // is null for IME actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            search();
            // Returning true consumes the action so the keyboard does not handle it too.
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's item list directly.
        VideoModel.CompositeVideo video = adapter.getItems().get(position);
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("thumbnail", video.thumbnail);
        // TV shows open the library detail with the show id, title and library id; "movie" opens
        // FileDetailFragment and any other type VideoLibraryDetailFragment, both with the file
        // path and id.
        if ("tvshow".equals(video.type)) {
            intent.putExtra("fragment_name", TvShowLibraryDetailFragment.class.getName());
            intent.putExtra("ext.idTVShow", video.id);
            intent.putExtra("title", video.title);
            intent.putExtra("ext.lib\u3002id", video.libraryId);
        } else {
            intent.putExtra("fragment_name", "movie".equals(video.type) ? FileDetailFragment.class.getName()
                    : VideoLibraryDetailFragment.class.getName());
            intent.putExtra("ext.file", video.file);
            intent.putExtra("ext.idFile", video.id);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onRequestError(Exception e, String tag) {
        // Only errors of the request tagged "searchVmsVideos" are shown; a NetworkException shows
        // the no-Wi-Fi text, anything else the generic failure text.
        if ("searchVmsVideos".equals(tag)) {
            emptyText.setText(e instanceof NetworkException ? R.string.prompt_toast_no_wifi
                    : R.string.prompt_getinfo_fail);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // The listener is set again on each resume, paired with destroy, which clears it.
        loader.setListener(this);
    }

    /** Nothing is held between screens; kept for the fragment's onStop. */
    public static void stop() {
    }

    public void destroy() {
        // The listener is cleared before release, so no result reaches this presenter after
        // teardown.
        loader.setListener(null);
        loader.release();
    }
}
