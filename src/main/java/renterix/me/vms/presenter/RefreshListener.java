/*
 * Pull-to-refresh hook for the fragment's list; each pull calls scanForVideos on the owning
 * fragment.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.view.PullToRefreshListener;

final class RefreshListener implements PullToRefreshListener {
    final LocalVideoFragment owner;

    RefreshListener(LocalVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onRefresh() {
        owner.scanForVideos();
    }
}
