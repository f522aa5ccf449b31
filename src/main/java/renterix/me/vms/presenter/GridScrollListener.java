/*
 * Forwards list scroll callbacks to a BaseGridPage. An idle scroll state triggers onScrollIdle,
 * and each scroll update stores the last visible position and then calls onScrolled.
 */
package renterix.me.vms.presenter;

import android.widget.AbsListView;

import renterix.me.vms.lib.util.Logger;

final class GridScrollListener implements AbsListView.OnScrollListener {

    final BaseGridPage grid;

    GridScrollListener(BaseGridPage p) {
        grid = p;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.debug("onScrollStateChanged" + scrollState);
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                grid.onScrollIdle(view);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 10 and visibleItemCount 6 give 15. With no visible items
        // the value is firstVisibleItem - 1.
        grid.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

        grid.onScrolled();
    }


}
