/*
 * Only closes the missing-file prompt, so the encrypted entry and its record stay exactly as they
 * were.
 */
package renterix.me.vms.presenter;

import android.content.DialogInterface;

/**
 * "No" on the missing-file prompt of the encrypted list's remove button: the entry stays.
 */
final class MissingItemCancelListener implements DialogInterface.OnClickListener {
	final EncryptedItemClickListener itemListener;

	MissingItemCancelListener(EncryptedItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
