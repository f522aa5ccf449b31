/*
 * Only dismisses the dialog: the list and the stored records stay as they were, and owner is kept
 * but not used.
 */
package renterix.me.vms.presenter;

import android.content.DialogInterface;

/**
 * "No" on the missing-file prompt of a phone video list: the entry stays.
 */
final class MissingFileCancelListener implements DialogInterface.OnClickListener {
	final AbstractController owner;

	MissingFileCancelListener(AbstractController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
