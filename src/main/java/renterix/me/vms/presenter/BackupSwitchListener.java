/*
 * Persists the backup switch to the "backup_on_off" preference and copies it into the controller's
 * backupEnabled before touching any views, so the refresh calls made on switching on pass their
 * gate. Switching on shows the server row, posts "refresh.backup.open" and refreshes the server
 * and status; switching off hides every status view and posts "refresh.backup.close".
 */
package renterix.me.vms.presenter;

import android.view.View;
import android.widget.CompoundButton;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.PrefsHelper;

final class BackupSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	final BackupController controller;
	final View serverLine;

	BackupSwitchListener(BackupController controller, View serverLine2) {
		this.controller = controller;
		this.serverLine = serverLine2;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		PrefsHelper.putBoolean("backup_on_off", isChecked);
		controller.backupEnabled = isChecked;

		if (isChecked) {
			controller.serverInfoItem.setVisibility(View.VISIBLE);
			serverLine.setVisibility(View.VISIBLE);
			VMSApp.getInstance().postEvent(
					new BusEvent("refresh.backup.open", null));
			controller.refreshServer();
			controller.refreshUploadStatus();
		} else {
			controller.serverInfoItem.setVisibility(View.GONE);
			serverLine
					.setVisibility(View.GONE);
			controller.lastTimeText.setVisibility(View.GONE);
			controller.errorText.setVisibility(View.GONE);
			controller.backupStartText.setVisibility(View.GONE);
			controller.uploadCompleteView.setVisibility(View.GONE);
			controller.uploadProgress.setVisibility(View.GONE);
			VMSApp.getInstance().postEvent(
					new BusEvent("refresh.backup.close", null));
		}
	}
}
