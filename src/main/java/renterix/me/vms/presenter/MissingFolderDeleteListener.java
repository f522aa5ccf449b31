/*
 * Closes the prompt, looks up where the missing folder sits in the shown list and has the fragment
 * delete it at that position, so the library record and the list entry go together.
 */
package renterix.me.vms.presenter;

import android.content.DialogInterface;

import java.util.List;

import renterix.me.data.model.DirectoryItem;

/**
 * "Yes" on the prompt for a folder gone from the phone: it is taken out of the library and the
 * list.
 */
final class MissingFolderDeleteListener implements DialogInterface.OnClickListener {
	final LocalVideoFragment fragment;
	final String path;
	final List<DirectoryItem> directories;

	MissingFolderDeleteListener(LocalVideoFragment fragment, String path, List<DirectoryItem> directories) {
		this.fragment = fragment;
		this.path = path;
		this.directories = directories;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The probe is built from 0 and the path, and indexOf finds it through
		// DirectoryItem.equals; -1 means the folder is no longer listed and nothing is deleted.
		int index = directories.indexOf(new DirectoryItem(0, path));
		if (index != -1) {
			fragment.deleteDirectory(path, index);
		}
	}
}
