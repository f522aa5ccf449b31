/*
 * Applies each page from the composite video loader to its controller. It ends the refresh and
 * loading states, applies any pending list clear and records the paging position. It then either
 * shows an empty prompt or appends the items, keeping a trailing null entry that stands for the
 * load-more footer.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.result.VideoListResult;
import renterix.me.vms.lib.async.task.ResultCallback;

class CompositeVideoLoadCallback extends ResultCallback<VideoListResult> {
    final CompositeAllVideoController owner;

    /*package*/ CompositeVideoLoadCallback(CompositeAllVideoController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        this.owner.refreshView.onRefreshComplete();
        this.owner.finishLoading();
        if (this.owner.clearOnLoad) {
            this.owner.adapter.clear();
            this.owner.clearOnLoad = false;
        }
        this.owner.loading = false;
        // A null result leaves nextStart and total as the previous page set them.
        if (this.result != null) {
            this.owner.nextStart = this.result.end;
            this.owner.total = this.result.total;
        }
        // A total or nextStart of 0, or a page with no items, counts as empty. An empty queryArgs
        // shows the plain empty prompt; any filter shows the filter-empty view.
        if ((this.owner.total == 0) || (this.owner.nextStart == 0) || ((this.result != null) && ((this.result.items == null) || (this.result.items.size() == 0)))) {
            this.owner.loadState = 2;
            if (this.owner.queryArgs.size() == 0) {
                this.owner.showErrorPrompt(2, 6);
            } else {
                this.owner.showFilterEmpty();
            }
        } else {
            // A null result whose paging still looks non-empty changes nothing.
            if ((this.result == null) || (this.result.items == null) || (this.result.items.size() <= 0)) {
                return;
            }
            List localList = this.owner.getItems();
            if ((this.owner.adapter != null) && (this.owner.adapter.getImageEnabled()) && (localList != null) && (localList.size() > 0)) {
                // Drops the previous trailing null footer entry, so it does not end up in the
                // middle of the list.
                localList.remove(localList.get(localList.size() - 1));
            }
            this.owner.adapter.appendItems(this.result.items, false);
            int i = this.result.start;
            localList = this.owner.getItems();
            // Everything is loaded when the list reaches total or the page is short. For example,
            // start 40 and end 52 with pageSize 20 gives 12 < 20.
            if (((localList != null) && (localList.size() == this.owner.total)) || (this.owner.nextStart - i < this.owner.pageSize)) {
                this.owner.allLoaded = true;
                this.owner.adapter.setImageEnabled(false);
                this.owner.adapter.notifyDataSetChanged();
                return;
            }
            this.owner.allLoaded = false;
            localList = this.owner.getItems();
            if (localList != null) {
                // This null entry is the footer cell that onItemClick skips.
                localList.add(null);
            }
            this.owner.adapter.setImageEnabled(true);
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
