/*
 * Callback interface a multi-column list reports its scrolling to: one call when motion stops, one
 * per scroll with the visible range.
 */
package renterix.me.vms.pla.lib.internal;

/**
 * Scroll events of a MultiColumnListView: onScrollStopped() when scrolling comes to rest,
 * onScroll(first, count) with the first visible item and the number of visible items (the footer
 * counts as the item after the last one).
 */
public interface MultiColumnScrollListener {
	void onScrollStopped();

	void onScroll(int firstVisibleItem, int visibleItemCount);
}
