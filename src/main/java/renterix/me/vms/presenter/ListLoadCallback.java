/*
 * Applies a channel-list result to ChannelListFragment. It ends the pull-to-refresh, hides the
 * loading view and clears old items after a refresh. It then picks an adapter and appends the new
 * items, or shows error status 2 for a missing or empty result.
 */
package renterix.me.vms.presenter;

import android.view.View;

import java.util.List;
import java.util.Random;

import jsonrpc.api.call.model.ChannelsModel.FileItem;
import jsonrpc.api.result.ChannelsResult;

import renterix.me.vms.lib.async.task.ResultCallback;

final class ListLoadCallback extends ResultCallback<ChannelsResult> {

    final ChannelListFragment owner;

    ListLoadCallback(final ChannelListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.tiledMode) {
            owner.refreshView.onRefreshComplete();
        } else {
            owner.pullList.onRefreshComplete();
        }
        owner.loadingView.setVisibility(View.GONE);
        owner.updateViews();
        // Set by ChannelRefreshListener. Resetting it here means the old items are cleared only
        // once per refresh.
        if (owner.refreshing) {
            if (owner.adapter != null) {
                owner.adapter.clear();
            }
            owner.refreshing = false;
        }
        owner.loading = false;
        if (result != null && result.items != null
                && result.items.size() > 0) {
            owner.total = result.total;

            // pick the adapter type from three randomly sampled items
            Random r = new Random();
            List<FileItem> addons = result.items;
            // hasSearch is false only when all three draws land on directories. For example, with
            // a single directory item, every draw hits it and hasSearch is false.
            owner.hasSearch = !(addons.get(r.nextInt(addons.size())).isDirectory
                    && addons.get(r.nextInt(addons.size())).isDirectory
                    && addons.get(r.nextInt(addons.size())).isDirectory);
            owner.refreshAdapter();
            // drop the "Search" folder from the list
            FileItem search = null;
            // Only the first directory named Search is removed. If there is none, search stays
            // null; the loop has already read every element, so none is null, and the list is
            // appended unchanged.
            for (FileItem addon : result.items) {
                if (addon.isDirectory && "Search".equals(addon.name)) {
                    search = addon;
                    break;
                }
            }
            result.items.remove(search);
            owner.adapter.appendItems(result.items, false);
            owner.searchAdded = true;

            owner.adapter.notifyDataSetChanged();
        } else {
            owner.showErrorStatus(2);
        }
    }
}
