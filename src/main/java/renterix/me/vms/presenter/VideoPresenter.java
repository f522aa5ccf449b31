/*
 * Lists folders. showItems counts the videos that are neither movies nor TV shows per folder,
 * using folderOf. It gives the adapter one row per folder, titled with the last path segment and
 * sized by the count, and keeps the full paths in folderPaths at the same index. A sort or filter
 * event replaces args, clears the rows and reloads. init registers for bus events and must run
 * before bindViews, because it creates the adapter; release unregisters and detaches the loader.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.VideoPathAdapter;
import renterix.me.vms.ui.fragment.VideoDetailFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The videos tab: the folders holding the current library's other videos (neither movies nor TV
 * shows), each with its number of videos; a tap opens the folder's video list. Sort and filter
 * choices arrive as "video_sort_type" / "video_filter_type".
 */
public final class VideoPresenter extends VideoListController implements MessageListener {
    /** Sort and filter of the list (sort.key, orderby.key, genre.key, year.key). */
    public Bundle args;
    private VideoPathAdapter adapter;
    /**
     * Full folder path of row i; a tap needs it because rows carry only the short title.
     */
    private final List<String> folderPaths = new ArrayList<String>();
    private ListView listView;

    public VideoPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void init() {
        VMSApp.getInstance().addCallback(this);
        loader = ServiceFactory.createVideoLoader(activity.getApplicationContext(), this);
        adapter = new VideoPathAdapter(activity);
    }

    public void bindViews(View root) {
        listView = bindList(root, adapter);
    }

    /** Loads all videos of the library shown (VMSApp's display mode), sorted as args say. */
    public void loadLibrary() {
        loadSorted(args);
    }

    /** Scrolls the folder list to the given row. */
    public void selectPage(int position) {
        // Rows past the end are ignored, and so is a call before bindViews.
        if (listView != null && position < adapter.getCount()) {
            listView.setSelection(position);
        }
    }

    /** Drops the folders shown, before loadLibrary lists them again with the current args. */
    public void loadWithArgs() {
        adapter.clear();
        folderPaths.clear();
    }

    public List<VideoModel.PrivVideoPaths> getVideoPaths() {
        return adapter.getItems();
    }

    /** The folder of a video file: its path up to the last '/' (or '\'). */
    static String folderOf(String file) {
        // A null file maps to the empty folder, so all such videos are grouped under an empty
        // title.
        if (file == null) {
            return "";
        }
        int pos = Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\'));
        // With no separator (pos -1), or one only at index 0, the whole file is returned: "/a.mp4"
        // stays "/a.mp4", while "/m/v/a.mp4" gives "/m/v".
        return pos > 0 ? file.substring(0, pos) : file;
    }

    @Override
    void showItems(List<VideoModel.CompositeVideo> items) {
        hideLoading();
        // A LinkedHashMap keeps folders in the order their first video arrived, so the loader's
        // sort order decides the row order.
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        if (items != null) {
            for (VideoModel.CompositeVideo video : items) {
                if (!"movie".equals(video.type) && !"tvshow".equals(video.type)) {
                    String folder = folderOf(video.file);
                    Integer count = counts.get(folder);
                    counts.put(folder, count == null ? 1 : count + 1);
                }
            }
        }
        List<VideoModel.PrivVideoPaths> folders = new ArrayList<VideoModel.PrivVideoPaths>();
        folderPaths.clear();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            VideoModel.PrivVideoPaths folder = new VideoModel.PrivVideoPaths();
            String path = entry.getKey();
            // The title is everything after the last separator: "/m/v" gives "v", and a path
            // without a separator is used whole.
            folder.title = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
            folder.size = entry.getValue();
            folders.add(folder);
            folderPaths.add(path);
        }
        adapter.setItems(folders, true);
        showEmptyIf(folders.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", VideoDetailFragment.class.getName());
        intent.putExtra("path", folderPaths.get(position));
        intent.putExtra("name", adapter.getItems().get(position).title);
        // The current args travel along as "sort", with the full folder path and its title.
        intent.putExtra("sort", args);
        activity.startActivity(intent);
    }

    @Override
    public void onEvent(BusEvent event) {
        if ("video_sort_type".equals(event.getName()) || "video_filter_type".equals(event.getName())) {
            // The event data becomes the new args, and the rows are cleared before the reload
            // starts.
            args = (Bundle) event.getData();
            loadWithArgs();
            loadLibrary();
        }
    }

    public void release() {
        VMSApp.getInstance().removeCallback(this);
        loader.setListener(null);
    }
}
