/*
 * Restarts a pull-to-refresh load from the first page. refreshing is set before loadChannels, so
 * ListLoadCallback clears the old items when the new result arrives.
 */
package renterix.me.vms.presenter;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChannelRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ChannelListFragment owner;

    ChannelRefreshListener(final ChannelListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.resetPaging();
        owner.reloadPage();
        owner.refreshing = true;
        owner.loadChannels();
    }
}
