/*
 * Keeps the menu fragment and a LoginService result code, and when run picks one of two menu
 * updates from that code.
 */
package renterix.me.vms.ui.fragment;

import org.selvevel.usercenter.LoginService;

/**
 * Shows a sign-in result in the left menu, on the main thread: signed in shows the user, signed out
 * or refused shows the guest view.
 */
final class LoginStateRunnable implements Runnable {
	final LeftMenuFragment fragment;
	final int resultCode;

	LoginStateRunnable(LeftMenuFragment fragment, int resultCode) {
		this.fragment = fragment;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		// Any code other than LOGIN_OK, LOGOUT or LOGIN_REFUSED leaves the menu unchanged.
		if (resultCode == LoginService.LOGIN_OK) {
			fragment.refreshUserInfo();
		} else if (resultCode == LoginService.LOGOUT || resultCode == LoginService.LOGIN_REFUSED) {
			fragment.showGuestView();
		}
	}
}
