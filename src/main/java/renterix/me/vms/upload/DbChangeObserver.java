/*
 * Watches a content source and calls the service's onPicturesChanged on each change, but only
 * while autoBackup is on; the Handler given to the constructor decides which thread receives
 * onChange.
 */
package renterix.me.vms.upload;

import android.database.ContentObserver;
import android.os.Handler;

import renterix.me.vms.lib.util.Logger;

final class DbChangeObserver extends ContentObserver
{
	final BackupPictureService service;

	public DbChangeObserver(BackupPictureService paramBackupPictureService, Handler paramHandler)
	{
		super(paramHandler);
		this.service = paramBackupPictureService;
	}

	public final void onChange(boolean paramBoolean) {
		super.onChange(paramBoolean);
		Logger.debug(BackupPictureService.TAG + "db change" + paramBoolean);
		if (this.service.autoBackup)
			this.service.onPicturesChanged();
	}
}
