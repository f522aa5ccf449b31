/*
 * Closes the prompt and asks the fragment's video loader to drop the record at the tapped item's
 * path; the list changes later, in RemoveEncryptedCallback, which receives this listener.
 */
package renterix.me.vms.presenter;

import android.content.DialogInterface;

/**
 * "Yes" on the missing-file prompt of the encrypted list's remove button: the record is dropped
 * and the entry leaves the list (RemoveEncryptedCallback).
 */
final class MissingItemConfirmListener implements DialogInterface.OnClickListener {
	final EncryptedItemClickListener itemListener;

	MissingItemConfirmListener(EncryptedItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		itemListener.fragment.videoLoader.removeRecord(new RemoveEncryptedCallback(this), itemListener.path);
	}
}
