/*
 * Connects the native log sender to FeedbackFragment. It reports the fragment's cancelled flag,
 * and when a send completes it dismisses the wait dialog, posts a result toast to the UI thread
 * and deletes the downloaded log file.
 */
package renterix.me.vms.presenter;

import org.selvevel.usercenter.JNIRenterixUtils;
import org.selvevel.usercenter.JNIRenterixUtils.RenterixHandler;

final class LogSendHandler implements RenterixHandler {

	LogSendHandler(FeedbackFragment owner) {
		feedback = owner;
	}

	@Override
	public boolean isCanceled() {
		return feedback.cancelled;
	}

	@Override
	public void workStatus(int status) {
		// Only status 1 is acted on; other statuses are ignored.
		if (status == 1) {
			feedback.dismissWaitDialog();
			int result = JNIRenterixUtils.getSendLogResult();
			// Result 1 also finishes the activity and 2 shows the no-internet toast; 0, 100 and
			// any other value show the failure toast. Every branch deletes the downloaded log.
			switch (result) {
			case 0:
				// failure
				feedback.activity.runOnUiThread(new ShowSendFailToast(feedback));
				feedback.deleteLogFiles();
				break;
			case 1:
				// success
				feedback.activity.runOnUiThread(new ShowSendSuccessToast(feedback));
				feedback.deleteLogFiles();
				feedback.activity.finish();
				break;
			case 2:
				// network is unreachable
				feedback.activity.runOnUiThread(new ShowNoInternetToast(feedback));
				feedback.deleteLogFiles();
				break;
			case 100:
				feedback.activity.runOnUiThread(new ShowSendFailToast(feedback));
				feedback.deleteLogFiles();
				break;
            default:
                //unknown error
                feedback.activity.runOnUiThread(new ShowSendFailToast(feedback));
                feedback.deleteLogFiles();
                break;
			}
		}
	}

	private final FeedbackFragment feedback;
}
