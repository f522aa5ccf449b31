/*
 * Holder tied to one banner adapter. Its image view field is filled in after construction and read
 * back later from the page's tag.
 */
package renterix.me.vms.ui.view;

import android.widget.ImageView;

/**
 * The view holder of one banner page, kept in the page's tag.
 */
final class TagHolder {
	final BannerAdapter adapter;
	ImageView imageView;

	private TagHolder(BannerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument only selects this package-visible constructor.
	 */
	TagHolder(BannerAdapter adapter, byte b) {
		this(adapter);
	}
}
