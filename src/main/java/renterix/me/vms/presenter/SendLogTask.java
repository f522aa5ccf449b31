/*
 * Downloads the server log path on a background thread through downloadFile, then calls
 * buildAndSendLog on the UI thread.
 */
package renterix.me.vms.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

final class SendLogTask extends AsyncTask<Object, Void, String> {

	public SendLogTask(FeedbackFragment owner, String s) {
		super();
		feedback = owner;
		logPath = s;
	}

	@Override
	protected String doInBackground(Object... params) {
		if (!TextUtils.isEmpty(logPath)) {
			feedback.downloadFile(logPath);
		}
		return logPath;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs even when the path was empty or the download failed.
		feedback.buildAndSendLog(feedback.getAppVersion());
	}

	final private FeedbackFragment feedback;
	private String logPath;
}
