/*
 * Removes the item from the shared list, then refreshes the owner's adapter and drops the path's
 * record through a call that depends on the owner's type.
 */
package renterix.me.vms.presenter;

import android.content.DialogInterface;

import java.util.List;

import renterix.me.data.model.VideoItem;

/**
 * "Yes" on the missing-file prompt of a phone video list: the entry leaves the list and its
 * record is dropped (from the encrypted list, or from the library for a folder's list).
 */
final class MissingFileConfirmListener implements DialogInterface.OnClickListener {
	final AbstractController owner;
	final List<VideoItem> items;
	final VideoItem item;
	final String path;

	MissingFileConfirmListener(AbstractController owner, List<VideoItem> items, VideoItem item, String path) {
		this.owner = owner;
		this.items = items;
		this.item = item;
		this.path = path;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		items.remove(item);
		// Only these two owner types get a refresh; for any other owner the item leaves the list
		// with no redraw and no change to stored records.
		if (owner instanceof EncryptedVideoFragment) {
			((EncryptedVideoFragment) owner).adapter.notifyDataSetChanged();
			((EncryptedVideoFragment) owner).reloadList(path);
		} else if (owner instanceof LocalVideoController) {
			((LocalVideoController) owner).adapter.notifyDataSetChanged();
			((LocalVideoController) owner).deleteFromLibrary(path);
		}
	}
}
