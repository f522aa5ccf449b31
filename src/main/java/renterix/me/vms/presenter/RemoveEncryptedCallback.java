/*
 * After the user confirms a missing file, removes the item from the shown list through the confirm
 * listener's itemListener and shows the empty prompt when no items remain.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class RemoveEncryptedCallback extends ResultCallback<Boolean> {

	RemoveEncryptedCallback(MissingItemConfirmListener confirmListener) {
		parent = confirmListener;
	}

	@Override
	public void run() {
		// Removes by object and does not check result, unlike RemoveEncryptedResultCallback.
		parent.itemListener.list.remove(parent.itemListener.item);
		parent.itemListener.fragment.adapter.notifyDataSetChanged();
		if (parent.itemListener.list == null || parent.itemListener.list.size() == 0) {
			parent.itemListener.fragment.showPrompt(parent.itemListener.fragment.activity.getString(R.string.no_encryption_video), R.drawable.is_null_video_img);
		}
	}

	final MissingItemConfirmListener parent;
}
