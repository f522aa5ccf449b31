package renterix.me.vms.presenter;

import jsonrpc.api.result.VideoListResult;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Turns the loaded videos of a library into its list of video folders.
 */
final class VideoPathsCallback extends ResultCallback<VideoListResult> {
    final VideoPresenter owner;

    VideoPathsCallback(VideoPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.showFolders(result == null ? null : result.items);
    }
}
