/*
 * Fills the backup panel from an upload-status result. A null result shows the connecting text.
 * Otherwise the progress bar shows the backed-up count against the backed-up plus failed counts,
 * and either an error message or the last-upload summary is shown. The checks run in a fixed
 * order: no network outranks a service state of 0, which outranks status 5 and then status 6.
 */
package renterix.me.vms.presenter;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

import renterix.me.data.model.BackupState;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.upload.UploadManager;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

final class BackupStatusTask extends
		ResultCallback<BackupState> {
	final BackupController controller;

	BackupStatusTask(BackupController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (this.result != null) {
			controller.backupStartText.setVisibility(View.GONE);
			long lastUploadTime = this.result.getBackupTime();
			int completeCount = this.result.getBackupedNum();
			int totalCount = this.result.getFailedNum();
			int errorCode = this.result.getStatus();
			// totalCount holds the failed count, so max is failed plus backed-up: 8 backed up and
			// 2 failed draws 8 of 10.
			this.controller.uploadProgress.setMax(totalCount + completeCount);
			this.controller.uploadProgress.setProgress(completeCount);
			this.controller.uploadProgress.setVisibility(View.VISIBLE);

			// A state of 0 from UploadManager selects the server-disabled message, but only when
			// the network is available.
			int serviceRun = UploadManager.getInstance().getServiceState();

			if (!NetworkUtils.isNetworkAvailable(controller.activity)) {
				String upload_fail = controller.activity.getResources().getString(R.string.upload_fail);
				controller.errorText.setVisibility(View.VISIBLE);
				controller.errorText.setText(upload_fail);
				controller.lastTimeText.setVisibility(View.GONE);
				controller.uploadCompleteView.setVisibility(View.GONE);
			} else if (serviceRun == 0) {
				String server_disable = controller.activity
						.getResources().getString(
								R.string.backup_server_disabled);
				controller.errorText.setVisibility(View.VISIBLE);
				controller.errorText.setText(server_disable);
				controller.lastTimeText.setVisibility(View.GONE);
				controller.uploadCompleteView.setVisibility(View.GONE);
			} else if (errorCode == 5) {
				String SPACE_FULL_TEXT = controller.activity
						.getResources()
						.getString(R.string.backup_directory_full_space);
				controller.errorText.setVisibility(View.VISIBLE);
				controller.errorText.setText(SPACE_FULL_TEXT);
				controller.lastTimeText.setVisibility(View.GONE);
				controller.uploadCompleteView.setVisibility(View.GONE);
			} else if (errorCode == 6) {
				String NO_DIRECTORY = controller.activity.getResources()
						.getString(R.string.backup_directory_no_exit);
				controller.errorText.setVisibility(View.VISIBLE);
				controller.errorText.setText(NO_DIRECTORY);
				controller.lastTimeText.setVisibility(View.GONE);
				controller.uploadCompleteView.setVisibility(View.GONE);
			} else {
				String FORMAT_TEXT = controller.activity.getResources().getString(
						R.string.lasttime_upload_number);

				// Every "|" in the template becomes the backed-up count; the time is appended only
				// when lastUploadTime is non-zero, read as epoch milliseconds and formatted as
				// yyyy-MM-dd HH:mm:ss in the default locale.
				FORMAT_TEXT = FORMAT_TEXT.replaceAll("\\|",
						String.valueOf(completeCount));

				if (lastUploadTime != 0) {
					String time_colon = (String) controller.activity.getResources()
							.getText(R.string.time_colon);

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

					controller.lastTimeText.setText(FORMAT_TEXT
							+ "　　" + time_colon + ":"
							+ sdf.format(Long.valueOf(lastUploadTime)));
				} else {
					controller.lastTimeText.setVisibility(View.INVISIBLE);
				}

				controller.lastTimeText.setVisibility(View.VISIBLE);
				controller.errorText.setVisibility(View.GONE);
				controller.uploadCompleteView.setVisibility(View.VISIBLE);
			}
		} else {
			// With no result, shows the connecting text with every "|" removed and hides the
			// summary and error views.
			controller.uploadProgress.setVisibility(View.VISIBLE);

			String startText = controller.activity.getResources().getString(
					R.string.backup_server_connect);
			startText = startText.replaceAll("\\|", "");

			controller.lastTimeText.setVisibility(View.GONE);
			controller.backupStartText.setVisibility(View.VISIBLE);
			controller.backupStartText.setText(startText);
			controller.errorText.setVisibility(View.GONE);
			controller.uploadCompleteView.setVisibility(View.GONE);
		}
	}
}
