/*
 * The handler receives the tapped page's own view rather than a position.
 */
package renterix.me.vms.ui.view;

import android.view.View;

/**
 * Told when a page of a BannerView is tapped, with the page's view.
 */
public interface OnPagerItemClickListener {
	void onClick(View view);
}
