/*
 * Turns an update check's status into stored badge state: markUpdate writes the "update.notice"
 * preference and posts a bus event so the badges follow. markUpdate is static and needs no
 * instance, and onUpdateReturned just calls it, ignoring updateInfo.
 */
package renterix.me.vms.ui.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.PrefsHelper;

/**
 * The day's first update check, whose dialog pops up by itself: a new version also lights the
 * update badges (title and settings); "no update" clears them.
 */
final class AutoUpdateListener implements UmengUpdateListener {
	final MainActivity activity;

	AutoUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		markUpdate(updateStatus);
	}

	/** 0 a new version, 1 none; 2 (no Wi-Fi) and 3 (timeout) leave the badges as they are. */
	static void markUpdate(int updateStatus) {
		if (updateStatus == 0) {
			PrefsHelper.putBoolean("update.notice", true);
			VMSApp.getInstance().postEvent(new BusEvent("refresh.cach.notice", null));
		} else if (updateStatus == 1) {
			PrefsHelper.putBoolean("update.notice", false);
			VMSApp.getInstance().postEvent(new BusEvent("have.review.cache", null));
		}
	}
}
