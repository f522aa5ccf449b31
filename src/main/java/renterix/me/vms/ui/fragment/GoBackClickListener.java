/*
 * Forwards a click to the fragment's handleBack, so the on-screen button and the back key share
 * one path.
 */
package renterix.me.vms.ui.fragment;

import android.view.View;

/**
 * The login screen's back button: same as the back key (LoginRemindFragment.handleBack).
 */
final class GoBackClickListener implements View.OnClickListener {
	final LoginRemindFragment fragment;

	GoBackClickListener(LoginRemindFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.handleBack();
	}
}
