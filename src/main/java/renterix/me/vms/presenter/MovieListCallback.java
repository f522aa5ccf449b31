/*
 * When the collection's video list request ends, the loading view is always hidden, and items
 * reach the adapter only when both the result and its items are non-null.
 */
package renterix.me.vms.presenter;

import jsonrpc.api.result.VideoListResult;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Shows the movies of a collection once they arrive.
 */
final class MovieListCallback extends ResultCallback<VideoListResult> {
    final MovieCollectionController controller;

    MovieListCallback(MovieCollectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.hideLoading();
        if (result != null && result.items != null) {
            controller.adapter.setItems(result.items, true);
        }
    }
}
