/*
 * Adapter contract that reports whether the row at a position is a section row.
 */
package renterix.me.vms.ui.view.pulltorefresh;

/**
 * An adapter whose section rows can be pinned at the top of the list while it scrolls.
 */
public interface SectionPinnable {
	boolean isSection(int position);
}
