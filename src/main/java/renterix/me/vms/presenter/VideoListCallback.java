package renterix.me.vms.presenter;

import jsonrpc.api.result.VideoListResult;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Picks the videos of one folder out of the loaded videos of a library.
 */
final class VideoListCallback extends ResultCallback<VideoListResult> {
    final VideoDetailPresenter owner;

    VideoListCallback(VideoDetailPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.showVideos(result == null ? null : result.items);
    }
}
