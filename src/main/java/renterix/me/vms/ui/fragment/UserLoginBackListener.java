/*
 * Sends a click on the login screen's back button to the fragment's closeFragment().
 */
package renterix.me.vms.ui.fragment;

import android.view.View;

/**
 * The user login screen's back button: closes the screen.
 */
final class UserLoginBackListener implements View.OnClickListener {
	final UserLoginFragment fragment;

	UserLoginBackListener(UserLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.closeFragment();
	}
}
