/*
 * Handles the remove-from-encryption button of the long-press dialog. If the file is gone it asks
 * the user through an alert; otherwise it asks the fragment's video loader to remove the entry,
 * and RemoveEncryptedResultCallback updates the list. Its package-private fields are read by that
 * callback and, through MissingItemConfirmListener, by RemoveEncryptedCallback.
 */
package renterix.me.vms.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import java.io.File;
import java.util.List;

import renterix.me.data.model.VideoItem;
import renterix.mgge.qjinzsdffdgsfd.R;

final class EncryptedItemClickListener implements View.OnClickListener {

	EncryptedItemClickListener(EncryptedVideoFragment owner, String s, List list, VideoItem local, int i, Dialog dialog) {
		fragment = owner;
		path = s;
		this.list = list;
		item = local;
		index = i;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		File file = new File(path);
		// The yes and no listeners receive this listener, so they can reach its list, item and
		// fragment.
		if (!file.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
			builder.setCancelable(false).setMessage(R.string.no_path_exit)
					.setPositiveButton(R.string.yes, new MissingItemConfirmListener(this))
					.setNegativeButton(R.string.no, new MissingItemCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}else{
			//将选定的一个执行移出操作
			fragment.videoLoader.removeFromEncryption( new RemoveEncryptedResultCallback(EncryptedItemClickListener.this) , item.getId(),item.getFile().getPath());
		}
		// This is the long-press dialog field; the alert's local variable is out of scope here, so
		// the alert stays shown.
		dialog.dismiss();
	}

	final EncryptedVideoFragment fragment;
	final String path;
	final List list;
	final VideoItem item;
	/**
	 * Position of the item at long-press time; RemoveEncryptedResultCallback removes by this
	 * position.
	 */
	final int index;
	final Dialog dialog;
}
