/*
 * Reads the path, the list and the entry from the EncryptClickListener that opened the prompt. It
 * then removes the path from the library through LocalVideoController, drops the entry, refreshes
 * the adapter and stores the new count.
 */
package renterix.me.vms.presenter;

import android.content.DialogInterface;

/**
 * "Yes" on the prompt for a video gone from the phone (encrypt button): it leaves the library and
 * the list.
 */
final class EncryptConfirmListener implements DialogInterface.OnClickListener {
	final EncryptClickListener clickListener;

	EncryptConfirmListener(EncryptClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		LocalVideoController owner = clickListener.owner;
		owner.deleteFromLibrary(clickListener.path);
		clickListener.directories.remove(clickListener.directory);
		owner.adapter.notifyDataSetChanged();
		// The count follows the list after removal; for example, 5 entries become 4.
		owner.itemCount = clickListener.directories.size();
	}
}
