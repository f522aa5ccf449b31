/*
 * Closes the prompt and nothing else, so the missing video keeps its library entry and its row.
 */
package renterix.me.vms.presenter;

import android.content.DialogInterface;

/**
 * "No" on the prompt for a video gone from the phone (encrypt button): the entry stays.
 */
final class EncryptCancelListener implements DialogInterface.OnClickListener {
	final EncryptClickListener clickListener;

	EncryptCancelListener(EncryptClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
