/*
 * Only closes the dialog, so the folder list and the library stay exactly as they were.
 */
package renterix.me.vms.presenter;

import android.content.DialogInterface;

/**
 * "No" on the prompt for a folder gone from the phone: the entry stays.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final LocalVideoFragment fragment;

	DeleteCancelListener(LocalVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
