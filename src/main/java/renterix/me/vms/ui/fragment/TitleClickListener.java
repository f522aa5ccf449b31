/*
 * Sends a click on the title bar's left button to the fragment's closeFragment(), whatever that
 * fragment does to close.
 */
package renterix.me.vms.ui.fragment;

import android.view.View;

/**
 * The title bar's left (back) button: closes the screen.
 */
final class TitleClickListener implements View.OnClickListener {
	final TitleBarFragment fragment;

	TitleClickListener(TitleBarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.closeFragment();
	}
}
