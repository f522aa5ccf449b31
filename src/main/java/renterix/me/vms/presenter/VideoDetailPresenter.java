package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.data.task.VideoLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.VideoActionListener;
import renterix.me.vms.ui.adapter.VideoListAdapter;
import renterix.me.vms.ui.fragment.VideoLibraryDetailFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The videos of one folder of the videos tab. A tap opens a video's detail screen; a row's menu
 * plays it here or downloads it.
 */
public final class VideoDetailPresenter extends AbstractController implements VideoActionListener,
        AdapterView.OnItemClickListener {
    private VideoLoader loader;
    private VideoListAdapter adapter;
    private final List<Integer> videoIds = new ArrayList<Integer>();
    private String path;
    private int lastPlayed = -1;
    private View loadingView;
    private TextView emptyView;

    public VideoDetailPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void init() {
        loader = ServiceFactory.createVideoLoader(activity.getApplicationContext(), this);
        adapter = new VideoListAdapter(activity);
        adapter.setClickListener(this);
    }

    public void bindViews(View root) {
        View content = LayoutInflater.from(activity).inflate(R.layout.video_presenter, (ViewGroup) root, false);
        ((ViewGroup) root).addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ListView listView = (ListView) content.findViewById(R.id.video_presenter_list);
        loadingView = content.findViewById(R.id.video_presenter_loading);
        emptyView = (TextView) content.findViewById(R.id.video_presenter_empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /** Loads the library's videos, sorted as sort says, and keeps those in folder path. */
    public void loadVideos(String path, Bundle sort) {
        this.path = path;
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        int sortKey = sort == null ? 1 : sort.getInt("sort.key", 1);
        int order = sort == null ? 0 : sort.getInt("orderby.key", 0);
        loader.loadVideos(new VideoListCallback(this), VMSApp.getInstance().getDisplayMode(), sortKey, order, sort,
                0, -1);
    }

    void showVideos(List<VideoModel.CompositeVideo> items) {
        loadingView.setVisibility(View.GONE);
        List<VideoModel.PrivVideo> videos = new ArrayList<VideoModel.PrivVideo>();
        videoIds.clear();
        if (items != null) {
            for (VideoModel.CompositeVideo item : items) {
                if (!"movie".equals(item.type) && !"tvshow".equals(item.type)
                        && VideoPresenter.folderOf(item.file).equals(path)) {
                    VideoModel.PrivVideo video = new VideoModel.PrivVideo();
                    video.title = item.title;
                    video.thumbnail = item.thumbnail;
                    video.file = item.file;
                    videos.add(video);
                    videoIds.add(item.id);
                }
            }
        }
        adapter.setItems(videos, true);
        if (videos.size() == 0) {
            emptyView.setText(R.string.prompt_video);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoModel.PrivVideo video = adapter.getItems().get(position);
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", VideoLibraryDetailFragment.class.getName());
        intent.putExtra("ext.file", video.file);
        intent.putExtra("ext.idFile", videoIds.get(position).intValue());
        intent.putExtra("thumbnail", video.thumbnail);
        activity.startActivity(intent);
    }

    /** Plays the row's video on this phone. */
    @Override
    public void onPlay(int position) {
        VideoModel.PrivVideo video = adapter.getItems().get(position);
        lastPlayed = position;
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("video.selvevel.play.file", video.file);
        bundle.putString("video.play.name", video.title);
        bundle.putInt("video.play.type", 1);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onDownload(int position) {
        VideoModel.PrivVideo video = adapter.getItems().get(position);
        if (startDownload(activity, video.title, video.file, video.thumbnail, "original", 0, false, null, 0, 0L,
                video.file)) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The player asked to go on: the video played last is played again. */
    public void resumePlayback() {
        if (lastPlayed >= 0 && lastPlayed < adapter.getCount()) {
            onPlay(lastPlayed);
        }
    }

    /** Drops the answer of a load still running. */
    public void cancelLoading() {
        loader.setListener(null);
    }

    @Override
    public void onError2(Exception e, String tag) {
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

    @Override
    public void onPause() {
        disableToast();
    }

    public void stop() {
        disableToast();
    }

    public void release() {
        loader.setListener(null);
        loader.release();
    }
}
