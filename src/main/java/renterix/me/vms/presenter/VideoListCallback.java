/*
 * Bridges a video load to a list: run unwraps the result's items and calls owner.showItems,
 * passing null when the result itself is null.
 */
package renterix.me.vms.presenter;

import jsonrpc.api.result.VideoListResult;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Hands the loaded videos of a library to the list that shows them.
 */
final class VideoListCallback extends ResultCallback<VideoListResult> {
    final VideoListController owner;

    VideoListCallback(VideoListController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.showItems(result == null ? null : result.items);
    }
}
