/*
 * Deletes a video's file from the long-press dialog of EncryptedVideoFragment, then updates the
 * fragment's record, list and adapter; the dialog is closed whether or not the deletion worked.
 */
package renterix.me.vms.presenter;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import renterix.me.data.model.VideoItem;
import renterix.me.vms.lib.util.FileUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The logic of deleting files
 * 
 * 
 */
final class DeleteFolderClickListener implements View.OnClickListener {

	DeleteFolderClickListener( EncryptedVideoFragment owner, String s, List list, VideoItem local, Dialog targetDialog ){
		super();
		fragment = owner;
		path = s;
		this.list = list;
		item = local;
		dialog = targetDialog;
	}

	@Override
	public void onClick(View v) {
		boolean deleteFileSuccess = FileUtils.deleteFile(path);
		if (deleteFileSuccess) {
			// The record for this path is dropped through the fragment's video loader before the
			// item leaves the shown list.
			fragment.reloadList(path);
			list.remove(item);
			fragment.adapter.notifyDataSetChanged();
			// After the last item is removed, the empty-folder prompt replaces the list.
			if (list == null || 0 == list.size()) {
				fragment.showPrompt(fragment.activity.getString(R.string.empty_folder_video_source), R.drawable.is_null_video_img);
			}
			
		} else {
			fragment.showToast( R.string.delete_fail);
		}

		// Reached on both success and failure, so the dialog does not stay open after either
		// outcome.
		dialog.dismiss();
	}

	private final EncryptedVideoFragment fragment;
	private final List list;
	private final String path;
	private final VideoItem item;
	private final Dialog dialog;

}
