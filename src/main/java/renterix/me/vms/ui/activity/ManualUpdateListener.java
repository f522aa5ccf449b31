/*
 * Callback for update checks that forwards the returned status to the shared
 * AutoUpdateListener.markUpdate and does nothing else with the response.
 */
package renterix.me.vms.ui.activity;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Later update checks of the same day, without a popup: only the update badges follow the answer.
 */
final class ManualUpdateListener implements UmengUpdateListener {
	final MainActivity activity;

	ManualUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		AutoUpdateListener.markUpdate(updateStatus);
	}
}
