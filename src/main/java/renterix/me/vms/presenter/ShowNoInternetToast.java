/*
 * Runnable that LogSendHandler posts to the UI thread to show a short no-internet toast; the
 * message is fixed in the constructor.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.ui.view.CustomToast;
import renterix.mgge.qjinzsdffdgsfd.R;

final class ShowNoInternetToast implements Runnable {

	ShowNoInternetToast(FeedbackFragment owner) {
		feedback = owner;
		messageRes = R.string.no_internet;
	}

	@Override
	public void run() {
		CustomToast toast = new CustomToast(feedback.activity);
		toast.showShort(messageRes);
	}

	private final FeedbackFragment feedback;
	private final int messageRes;
}
