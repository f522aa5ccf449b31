/*
 * Passes the outcome of an asynchronous video search to SearchPresenter.showResults, sending null
 * when no result arrived and the item list otherwise.
 */
package renterix.me.vms.presenter;

import jsonrpc.api.result.VideoListResult;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Shows the videos that matched a search.
 */
final class SearchResultCallback extends ResultCallback<VideoListResult> {
    final SearchPresenter owner;

    SearchResultCallback(SearchPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A null result becomes a null list, so showResults must accept null.
        owner.showResults(result == null ? null : result.items);
    }
}
