/*
 * Applies the loader's answer to a remove-from-encryption request started by
 * EncryptedItemClickListener, updating the list and showing a success or failure toast.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class RemoveEncryptedResultCallback extends ResultCallback<Boolean> {

	RemoveEncryptedResultCallback(EncryptedItemClickListener itemListener) {
		parent = itemListener;
	}

	@Override
	public void run() {
		// A null result counts as failure.
		if (result != null && result) {
			// index is an int, so List.remove(int) drops the item at that position; long-pressing
			// position 2 removes the third item.
			parent.list.remove(parent.index);
			parent.fragment.adapter.notifyDataSetChanged();
			if (parent.list == null || parent.list.size() == 0)
				parent.fragment.showPrompt(parent.fragment.activity.getString(R.string.no_encryption_video), R.drawable.is_null_video_img);
			parent.fragment.showToast(R.string.remove_success);
		} else {
			parent.fragment.showToast(R.string.remove_failed);
		}
	}

	final EncryptedItemClickListener parent;
}
