/*
 * Shows one folder's videos. loadVideos stores the folder path and starts a sorted load of the
 * whole library. showItems keeps only videos that are neither movies nor TV shows and whose folder
 * equals that path. Each kept video is copied into a PrivVideo for the adapter, and its id goes
 * into videoIds at the same index, so tap, play and download can look both up by row position.
 * init must run before bindViews and loadVideos, because it creates the loader and adapter they
 * use.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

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
public final class VideoDetailPresenter extends VideoListController implements VideoActionListener {
    private VideoListAdapter adapter;
    /**
     * Entry i is the id of the video at index i of the list last given to the adapter; it is
     * rebuilt on every showItems.
     */
    private final List<Integer> videoIds = new ArrayList<Integer>();
    private String path;
    /**
     * Row of the last onPlay; it stays -1 until something is played.
     */
    private int lastPlayed = -1;

    public VideoDetailPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void init() {
        loader = ServiceFactory.createVideoLoader(activity.getApplicationContext(), this);
        adapter = new VideoListAdapter(activity);
        adapter.setClickListener(this);
    }

    public void bindViews(View root) {
        bindList(root, adapter);
    }

    /** Loads the library's videos, sorted as sort says, and keeps those in folder path. */
    public void loadVideos(String path, Bundle sort) {
        this.path = path;
        loadSorted(sort);
    }

    @Override
    void showItems(List<VideoModel.CompositeVideo> items) {
        hideLoading();
        List<VideoModel.PrivVideo> videos = new ArrayList<VideoModel.PrivVideo>();
        videoIds.clear();
        if (items != null) {
            for (VideoModel.CompositeVideo item : items) {
                // The folder test uses the same folderOf as the folder list, so a path taken from
                // there matches exactly: "/media/Clips/a.mp4" is kept when path is "/media/Clips".
                // A null path keeps nothing.
                if (!"movie".equals(item.type) && !"tvshow".equals(item.type)
                        && VideoPresenter.folderOf(item.file).equals(path)) {
                    VideoModel.PrivVideo video = new VideoModel.PrivVideo();
                    video.title = item.title;
                    video.thumbnail = item.thumbnail;
                    video.file = item.file;
                    video.runtime = item.runtime;
                    videos.add(video);
                    videoIds.add(item.id);
                }
            }
        }
        adapter.setItems(videos, true);
        showEmptyIf(videos.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoModel.PrivVideo video = adapter.getItems().get(position);
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", VideoLibraryDetailFragment.class.getName());
        intent.putExtra("ext.file", video.file);
        // The id comes from videoIds by position, because the PrivVideo copy made in showItems
        // sets no id.
        intent.putExtra("ext.idFile", videoIds.get(position).intValue());
        intent.putExtra("thumbnail", video.thumbnail);
        activity.startActivity(intent);
    }

    /** Plays the row's video on this phone. */
    @Override
    public void onPlay(int position) {
        VideoModel.PrivVideo video = adapter.getItems().get(position);
        // lastPlayed is recorded before the player starts, so resumePlayback can replay this row
        // later.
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
        // The list is refreshed only when startDownload returns true; the file is passed both as
        // the source and as the last argument.
        if (startDownload(activity, video.title, video.file, video.thumbnail, "original", 0, false, null, 0, 0L,
                video.file)) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The player asked to go on: the video played last is played again. */
    public void resumePlayback() {
        // The bounds check covers a reload that left fewer rows since the last play: lastPlayed 5
        // with 3 rows does nothing.
        if (lastPlayed >= 0 && lastPlayed < adapter.getCount()) {
            onPlay(lastPlayed);
        }
    }

    /** Drops the answer of a load still running. */
    public void cancelLoading() {
        // With no listener the running load's answer is dropped; onResume in the base class
        // attaches the listener again.
        loader.setListener(null);
    }

    public void release() {
        loader.setListener(null);
        loader.release();
    }
}
