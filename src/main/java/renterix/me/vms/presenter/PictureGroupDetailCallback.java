/*
 * Handles a group-detail result for PictureDetailFragment. It stops the group loader, resets
 * loading, and clears the group adapter unless a refresh is running. An empty result shows a
 * status or the empty view; a non-empty one is converted and placed in the group adapter.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.vms.lib.model.MediaItem;
import renterix.me.vms.lib.async.task.ResultCallback;

final class PictureGroupDetailCallback extends ResultCallback<List<MediaItem>> {
    final PictureDetailFragment owner;

    PictureGroupDetailCallback(PictureDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.groupLoader.cancel(owner);
        owner.unregisterListener();
        owner.loading = false;
        if (!owner.refreshing) {
            owner.groupAdapter.clear();
        }
        owner.finishLoading();
        // A null or empty list counts as empty. "type.key" 0 shows status (2, 4); any other screen
        // shows the empty list.
        if (result == null || result.size() == 0) {
            if (owner.args != null && owner.args.getInt("type.key") == 0) {
                owner.showStatus(2, 4);
                return;
            } else {
                owner.showEmptyList();
                return;
            }
        }
        // The items are converted through PictureDetailFragment.convertToMediaItems before they
        // replace the adapter's content.
        owner.groupAdapter.setItems(PictureDetailFragment.convertToMediaItems(result), true);
    }
}
