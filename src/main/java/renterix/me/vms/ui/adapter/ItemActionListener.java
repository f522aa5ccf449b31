/*
 * DownloadClickListener calls onItemToggle with its fixed row position.
 */
package renterix.me.vms.ui.adapter;

/**
 * Actions on one row of the download list: delete it, or pause/continue it.
 */
public interface ItemActionListener {
	void onItemDelete(int position);

	void onItemToggle(int position);
}
