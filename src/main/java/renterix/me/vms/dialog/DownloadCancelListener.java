/*
 * Implemented by the download's owner, to stop the download when the dialog's cancel text is
 * tapped.
 */
package renterix.me.vms.dialog;

/**
 * Told when the cancel text of DownloadProgressDialog is tapped.
 */
public interface DownloadCancelListener {
	void onCancel();
}
