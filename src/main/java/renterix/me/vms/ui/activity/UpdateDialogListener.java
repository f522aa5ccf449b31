/*
 * Button callback of MainActivity's update dialog. Only status 5 acts: it stores update.notice as
 * false and posts have.review.cache on the app bus. Every other status leaves the preference and
 * the badges as they are.
 */
package renterix.me.vms.ui.activity;

import com.umeng.update.UmengDialogButtonListener;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.PrefsHelper;

/**
 * A button of the update dialog: taking the update (5) clears the update badges; "ignore" and
 * "not now" keep them.
 */
final class UpdateDialogListener implements UmengDialogButtonListener {
	static final int UPDATE = 5;

	final MainActivity activity;

	UpdateDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(int status) {
		if (status == UPDATE) {
			PrefsHelper.putBoolean("update.notice", false);
			VMSApp.getInstance().postEvent(new BusEvent("have.review.cache", null));
		}
	}
}
