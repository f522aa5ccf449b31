/*
 * Click handler for the delete button of the long-press dialog. It closes the dialog first, then
 * asks LocalVideoFragment to delete the folder at the position stored when the dialog was built.
 */
package renterix.me.vms.presenter;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import renterix.me.data.model.DirectoryItem;

/**
 * Delete button of the long-press dialog: the folder is taken out of the library.
 */
final class EncryptDeleteListener implements View.OnClickListener {
	final LocalVideoFragment fragment;
	final List<DirectoryItem> directories;
	final int position;
	final Dialog dialog;

	EncryptDeleteListener(LocalVideoFragment fragment, List<DirectoryItem> directories, int position, Dialog dialog) {
		this.fragment = fragment;
		this.directories = directories;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// A null list or a position outside it deletes nothing; for example, position 3 in a list
		// that is now 3 long is skipped.
		if (directories != null && position >= 0 && position < directories.size()) {
			fragment.deleteDirectory(directories.get(position).getPath(), position);
		}
	}
}
