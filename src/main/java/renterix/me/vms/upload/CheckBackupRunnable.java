/*
 * Asks the server which pictures still need uploading and reports the outcome to the service's
 * handler. The pictures are split by BackupPictureService.partition and sent one chunk at a time
 * through checkUploadList. The loop stops at the first chunk that yields files, at an error, or at
 * a stop request. When the server returns no detail list, the backup root folder is moved one
 * level up and the same chunk is retried. Handler codes sent are 2 with the upload list, 5 when
 * there is nothing to upload and 6 on error, or 10 instead whenever stopRequested is set.
 */
package renterix.me.vms.upload;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.PictureModel;

import renterix.me.data.model.BackupState;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.util.Logger;

final class CheckBackupRunnable
	implements Runnable
{
	/**
	 * Its entries from index extraStart onward are appended to the upload list, and its size is
	 * reported as the max and backed-up counts.
	 */
	final List extraPictures;
	final List pictures;
	final BackupPictureService service;

	CheckBackupRunnable(BackupPictureService service, List pictures, List extraPictures)
	{
		this.service = service;
		this.pictures = pictures;
		this.extraPictures = extraPictures;
	}

	public final void run() {
		Logger.debug(BackupPictureService.TAG + "=========checkBackup ===========");
		if ((this.pictures != null) && (this.pictures.size() > 0))
		{
			List chunks = BackupPictureService.partition(this.pictures);
			List uploadList = new ArrayList();

			int retVal = 0;
			String retString = null;
			int chunkIndex = 0;
			// extraStart grows by 100 for each chunk answered with an empty list and no scanning
			// notice; after two such chunks it is 300, so extraPictures from index 300 are
			// appended.
			int extraStart = 100;

			// ask the server chunk by chunk until it reports files to upload or an error
			while ((retVal == 0) && (uploadList.size() == 0) && (chunkIndex < chunks.size()))
			{
				if (this.service.stopRequested) {
					// A stop ends the loop as an error, and the error branch then sends code 10
					// because stopRequested is set.
					retVal = 1;

					break;
				}
				Logger.debug(BackupPictureService.TAG + "=========checkBackup start===========" + chunkIndex);
				List chunk = (List)chunks.get(chunkIndex);
				Logger.debug(BackupPictureService.TAG + "=========checkBackup data size===========" + (chunk == null ? null : Integer.valueOf(chunk.size())));
				List uploadDetails = this.service.pictureApi.checkUploadList(this.service.deviceId, chunk, this.service.currentHost, this.service.currentPort);
				if ((uploadDetails != null) && (uploadDetails.size() > 0))
				{
					PictureModel.PicUploadDetail uploadDetail = (PictureModel.PicUploadDetail)uploadDetails.get(0);
					// A null upload list counts as empty, and a missing retVal counts as the error
					// value 1.
					uploadList = uploadDetail.uploadList == null ? new ArrayList() : uploadDetail.uploadList;
					if (uploadDetail.retVal == null) {
						retVal = 1;
					}
					else {
						retVal = uploadDetail.retVal.intValue();
					}

					Logger.debug(BackupPictureService.TAG + "=========checkBackup ok===========" + (uploadList == null ? 0 : uploadList.size()));
					Logger.debug(BackupPictureService.TAG + "retVal" + retVal);

					// With retVal 1 the code falls through to the break below; a non-empty list
					// reaches that break as well.
					if (retVal != 1) {
						retString = uploadDetail.retString;
						Logger.debug(BackupPictureService.TAG + "retString" + retString);
						if (uploadList.size() <= 0) {
							// while the server is still scanning, the same chunk is asked again
							if (!"scanning existing folder.".equals(retString))
							{
								extraStart += 100;
								chunkIndex++;
							}
							// continue re-tests the loop condition, so any nonzero retVal other
							// than 1 still ends the loop here.
							continue;
						}
					}
				}
				else {
					// An empty, non-null detail list ends the check at once with code 5, or 10 on
					// stop, and skips the summary below.
					if ((uploadDetails != null) && (uploadDetails.size() == 0)) {
						Message message = new Message();
						message.what = (this.service.stopRequested ? 10 : 5);
						this.service.handler.sendMessage(message);

						return;
					}

					// A null detail list arrives here: the root folder is moved up one level and
					// the same chunk is asked again.
					String model = Build.MODEL;
					PictureModel.BackupRootFile rootFile = this.service.pictureApi.getPictureRootFolderV2(this.service.currentHost, this.service.currentPort);
					if (rootFile != null) {
						String root = rootFile.path;
						// No folder to climb from ends the check as an error.
						int slashIndex = root == null ? -1 : root.lastIndexOf("/");
						if (slashIndex == -1) {
							retVal = 1;
							this.service.state = 6;
							break;
						}

						// parentPath keeps the trailing slash: root "/a/b" gives "/a/", while root
						// "/a/" gives "/a/" again, which equals root and so ends the check.
						String parentPath = root.substring(0, slashIndex + 1);

						// On success the same chunk is asked again; at the top folder the check ends.
						if (!parentPath.equals(root) && this.service.pictureApi.setPictureRootFolder(parentPath, model, this.service.currentHost, this.service.currentPort)) {
							Logger.debug(BackupPictureService.TAG + "=========setBackupRoot===========" + parentPath);
							continue;
						}

						retVal = 1;
						this.service.state = 6;
						Logger.debug(BackupPictureService.TAG + "=========checkBackup error===========");
					} else {
						// no answer from the server: an error, the pictures stay to be backed up
						retVal = 1;
						this.service.state = 6;
						Logger.debug(BackupPictureService.TAG + "=========checkBackup error===========");
					}
				}

				// Every path not continued above ends the loop after this pass.
				break;
			}

			List extraUploads = null;
			// extraPictures from index extraStart on are added; none when it has extraStart or fewer entries.
			if (this.extraPictures.size() > extraStart)
				extraUploads = this.extraPictures
					.subList(extraStart, this.extraPictures.size());
			else
				extraUploads = null;
			// retVal 0 means the loop ended without error: either files were found or all chunks
			// came back empty.
			if (retVal == 0) {
				if ((uploadList != null) && (uploadList.size() > 0)) {
					if (extraUploads != null) {
						uploadList.addAll(extraUploads);
					}
					Message uploadListMessage = new Message();
					Bundle uploadListData = new Bundle();
					uploadListData.putInt("max_backup_num", this.extraPictures.size());
					uploadListMessage.setData(uploadListData);
					uploadListMessage.what = (this.service.stopRequested ? 10 : 2);
					uploadListMessage.obj = uploadList;

					this.service.handler
					.sendMessage(uploadListMessage);
				} else {
					// With no earlier backup recorded (lastBackupTime 0) and no stop, an empty
					// result is still stored as a completed backup of 0 pictures with status 3 and
					// announced on the event bus.
					if ((this.service.lastBackupTime == 0L) && 
						(!this.service.stopRequested))
					{
						BackupState backupState = new BackupState();
						this.service.serverDao.updateLastBackupTime(this.service.lastId, this.service.backupStartTime);
						this.service.pictureDao.markBackupComplete(this.service.lastId);
						backupState.setBackupTime(this.service.backupStartTime);
						backupState.setBackupedNum(0);
						backupState.setServerId(this.service.lastId);
						backupState.setStatus(3);
						this.service.backupStateDao.insert(backupState);
						backupState.setProgress(0);
						VMSApp.getInstance().postEvent(
							new BusEvent("refresh.backup.uplaod.end", backupState));
					}

					Message noUploadMessage = new Message();
					Bundle noUploadData = new Bundle();
					// When there is nothing to upload, the size of extraPictures is sent as the
					// backed-up count with 0 failures.
					noUploadData.putInt("backuped_num", this.extraPictures.size());
					noUploadData.putInt("backuped_fail_num", 0);
					noUploadMessage.what = (this.service.stopRequested ? 10 : 5);
					noUploadMessage.setData(noUploadData);
					this.service.handler.sendMessage(noUploadMessage);

					Logger.debug(BackupPictureService.TAG + "========= no data upload end===========" + retString);
				}
			}
			else {
				// Any nonzero retVal, including a stop or a failed root-folder climb, is reported
				// through this error message.
				Message errorMessage = new Message();
				Bundle errorData = new Bundle();
				errorData.putInt("backuped_num", this.extraPictures.size());
				errorData.putInt("backuped_fail_num", 0);
				errorMessage.what = (this.service.stopRequested ? 10 : 6);
				errorMessage.setData(errorData);
				this.service.handler.sendMessage(errorMessage);

				Logger.debug(BackupPictureService.TAG + "=========checkBackup error===========");
			}
		}
		else
		{
			// A null or empty picture list finishes at once with code 5, or 10 on stop.
			Message message = new Message();
			message.what = (this.service.stopRequested ? 10 : 5);
			this.service.handler.sendMessage(message);
			Logger.debug(BackupPictureService.TAG + "=========checkBackup end===========");
		}
	}
}
