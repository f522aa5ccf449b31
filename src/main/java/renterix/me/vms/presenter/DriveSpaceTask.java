package renterix.me.vms.presenter;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.SourceModel;
import jsonrpc.api.call.model.SourceModel.FileItem;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Shows the low disk warning for the drive that holds controller.backupPath, based on the drive
 * space list.
 */
final class DriveSpaceTask extends
		ResultCallback<List<SourceModel.FileItem>> {
	final BackupController controller;

	DriveSpaceTask(BackupController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		super.run();
		// A null or empty list leaves the warning as it is.
		if ((this.result == null) || (this.result.size() == 0))
			return;
		FileItem mFileItem = null;
		List<FileItem> itemlist = new ArrayList<SourceModel.FileItem>();
		for (int i = 0; i < this.result.size(); i++) {
			mFileItem = this.result.get(i);
			// Entries whose label is "desktop" are never considered.
			if ("desktop".equals(mFileItem.label))
				continue;
			itemlist.add(mFileItem);
		}

		SourceModel.Drivespace dspace = null;
		if (!TextUtils.isEmpty(controller.backupPath)) {
			// Takes the first drive whose path is a prefix of backupPath. When backupPath is
			// empty or no drive holds it, dspace stays null and nothing is shown.
			for (int j = 0; j < itemlist.size(); j++) {
				mFileItem = itemlist.get(j);
				String backupPath = mFileItem.file;
				boolean isFind = controller.backupPath.startsWith(backupPath);
				if (isFind) {
					dspace = mFileItem.drivespace;
					break;
				}
			}
		}
		if (dspace != null) {
			String unit = dspace.unit;
			int capacityNumber = 0;

			// The free space in GB: any unit other than "GB" is divided by 1024. For example, 2048
			// gives 2.
			if ("GB".equals(unit)) {
				capacityNumber = dspace.free;
			} else {
				capacityNumber = dspace.free / 1024;
			}
			int total = dspace.total.intValue();
			int remain = dspace.free;
			// The warning shows at 2 or less.
			if (capacityNumber <= 2)// 显示
			{
				// 磁盘空间不足 显示
				controller.diskFullError.setVisibility(View.VISIBLE);
				controller.diskProgress.setMax(total);
				// The bar shows used space. For example, total 2 and remain 1 give 1 of 2.
				controller.diskProgress.setProgress(total - remain);

				String title = controller.activity.getResources().getString(
						R.string.disk_remain)
						+ " "
						+ DeviceInfoHelper.formatSpace(remain,unit);
				controller.remainTitleText.setText(title);
				String disk_can_remain = controller.activity.getResources().getString(
						R.string.disk_can_remain);
				if ("GB".equals(unit)) {
					// The estimate assumes 2.5 per photo. For example, 3 GB gives 3*1024/2.5 =
					// 1228, and 500 of another unit gives 200.
					remain = (int) (remain * 1024 / 2.5);
				} else {
					remain =  (int) (remain / 2.5);
				}
				disk_can_remain = disk_can_remain.replace("|", String.valueOf(remain));
				controller.backupText.setText(disk_can_remain);

				String backup_directory = controller.activity.getResources().getString(
						R.string.backup_directory);
				controller.backupDirectoryText.setText(backup_directory + ":"
						+ controller.backupPath);
			}
		}
	}
}
