/*
 * Base of the two video list screens. bindList inflates the shared layout and keeps its loading
 * and empty views. loadSorted starts a load through the subclass's loader, and the answer comes
 * back to the subclass's showItems through VideoListCallback, or to onRequestError. Subclasses
 * must set loader in init and call bindList before loadSorted, because both fields are used
 * unchecked. onResume attaches this controller as the loader's listener.
 */
package renterix.me.vms.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.data.task.VideoLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * A list built from all videos of the library shown (VMSApp's display mode), with its loading and
 * empty prompts: the videos tab's folders and one folder's videos.
 */
abstract class VideoListController extends AbstractController implements AdapterView.OnItemClickListener {
    VideoLoader loader;
    private View loadingView;
    private TextView emptyView;

    VideoListController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /** Adds the list screen to root and shows adapter in its list. */
    final ListView bindList(View root, ListAdapter adapter) {
        // Inflating with root as parent but without attaching lets addView below supply
        // MATCH_PARENT params; root must be a ViewGroup or the casts throw.
        View content = LayoutInflater.from(activity).inflate(R.layout.video_presenter, (ViewGroup) root, false);
        ((ViewGroup) root).addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ListView listView = (ListView) content.findViewById(R.id.video_presenter_list);
        loadingView = content.findViewById(R.id.video_presenter_loading);
        emptyView = (TextView) content.findViewById(R.id.video_presenter_empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    /** Loads the library's videos, sorted as sort says; showItems gets them. */
    final void loadSorted(Bundle sort) {
        loadingView.setVisibility(View.VISIBLE);
        // The empty view is hidden at the start of each load, because showEmptyIf can only show
        // it.
        emptyView.setVisibility(View.GONE);
        // A null bundle or a missing key falls back to sort key 1 and order 0.
        int sortKey = sort == null ? 1 : sort.getInt("sort.key", 1);
        int order = sort == null ? 0 : sort.getInt("orderby.key", 0);
        loader.loadVideos(new VideoListCallback(this), VMSApp.getInstance().getDisplayMode(), sortKey, order, sort,
                0, -1);
    }

    abstract void showItems(List<VideoModel.CompositeVideo> items);

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only shows the prompt and never hides it: a count of 3 leaves the empty view as it was.
     */
    final void showEmptyIf(int shown) {
        if (shown == 0) {
            emptyView.setText(R.string.prompt_video);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(Exception e, String tag) {
        // Only errors tagged "getVmsMovies" change the screen. A NetworkException shows the
        // no-Wi-Fi prompt; any other exception shows the fetch-failure prompt.
        if ("getVmsMovies".equals(tag)) {
            loadingView.setVisibility(View.GONE);
            emptyView.setText(e instanceof NetworkException ? R.string.prompt_toast_no_wifi
                    : R.string.prompt_getinfo_fail);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        enableToast();
        loader.setListener(this);
    }

    public void stop() {
        disableToast();
    }
}
