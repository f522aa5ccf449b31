/*
 * Applies a channel-list result to TiledChannelFragment. It ends the refresh, clears old items
 * after a refresh and clears loading so later loads pass the guard. It then replaces the adapter's
 * items, or sets loadState 2 and status 2 for a missing or empty result.
 */
package renterix.me.vms.presenter;

import jsonrpc.api.result.ChannelsResult;

import renterix.me.vms.lib.async.task.ResultCallback;

final class TiledLoadCallback extends ResultCallback<ChannelsResult> {

    final TiledChannelFragment owner;

    TiledLoadCallback(final TiledChannelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshView.onRefreshComplete();
        owner.updateViews();
        if (owner.refreshing) {
            owner.adapter.clear();
            owner.refreshing = false;
        }
        owner.loading = false;
        if (result != null && result.items != null && result.items.size() > 0) {

            owner.adapter.setItems(result.items, true);
        } else {
            owner.loadState = 2;
            owner.showStatus(2, 8);
        }
    }
}
