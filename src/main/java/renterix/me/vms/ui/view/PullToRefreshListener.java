/*
 * FolderListView calls onRefresh once per pull, after showing its header.
 */
package renterix.me.vms.ui.view;

/**
 * Told when the user pulls a FolderListView down to refresh it.
 */
public interface PullToRefreshListener {
	void onRefresh();
}
