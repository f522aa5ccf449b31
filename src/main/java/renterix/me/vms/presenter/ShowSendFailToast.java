/*
 * Runnable that LogSendHandler posts to the UI thread after a failed send, showing the failure
 * message with a warning icon.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.view.CustomToast;
import renterix.mgge.qjinzsdffdgsfd.R;

final class ShowSendFailToast implements Runnable {

	ShowSendFailToast(FeedbackFragment owner) {
		feedback = owner;
	}

	@Override
	public void run() {
		CustomToast toast = new CustomToast(feedback.activity);
		toast.showWithIcon(R.string.send_fail, R.drawable.logo_warn_dialog);
	}

	private final FeedbackFragment feedback;
}
