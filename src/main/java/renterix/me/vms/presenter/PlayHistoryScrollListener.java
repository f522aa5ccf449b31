/*
 * Feeds the scroll position into PlayHistoryController. Each scroll stores the last visible index,
 * and each stop asks the controller whether to load more.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.pla.lib.internal.MultiColumnScrollListener;

final class PlayHistoryScrollListener implements MultiColumnScrollListener {
    final PlayHistoryController controller;

    PlayHistoryScrollListener(PlayHistoryController controller) {
        this.controller = controller;
    }

    @Override
    public final void onScrollStopped() {
        // onScrollStopped() runs checkLoadMore.
        controller.checkLoadMore();
    }

    @Override
    public final void onScroll(int firstVisibleItem, int visibleItemCount) {
        // Example: first visible index 10 with 5 items visible gives 14.
        controller.lastItemIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
