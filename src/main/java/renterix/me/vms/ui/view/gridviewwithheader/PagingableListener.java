/*
 * Single callback the grid calls when scrolling reaches its last cell.
 */
package renterix.me.vms.ui.view.gridviewwithheader;

/**
 * Told when a StickyGridHeadersGridView is scrolled to its end and wants the next page.
 */
public interface PagingableListener {
	void onLoadMore();
}
