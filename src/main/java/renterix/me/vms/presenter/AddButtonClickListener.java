/*
 * Click handler for the empty library's add button; it opens the media source page only when its
 * controller is a BaseListFragment.
 */
package renterix.me.vms.presenter;

import android.view.View;

/**
 * The empty library's "add" button: a list page opens the media folder chooser.
 */
final class AddButtonClickListener implements View.OnClickListener {
	private final AbstractController owner;

	AddButtonClickListener(AbstractController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Any other controller type makes the click do nothing.
		if (owner instanceof BaseListFragment) {
			((BaseListFragment) owner).openMediaSourcePage();
		}
	}
}
