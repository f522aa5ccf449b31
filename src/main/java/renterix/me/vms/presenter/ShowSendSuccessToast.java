/*
 * Runnable that LogSendHandler posts to the UI thread after a successful send, showing the success
 * message with its icon.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.view.CustomToast;
import renterix.mgge.qjinzsdffdgsfd.R;

final class ShowSendSuccessToast implements Runnable {

	ShowSendSuccessToast(FeedbackFragment owner) {
		feedback = owner;
	}

	@Override
	public void run() {
		CustomToast toast = new CustomToast(feedback.activity);
		toast.showWithIcon(R.string.send_sucess, R.drawable.warningsucessful);
	}

	private final FeedbackFragment feedback;
}
