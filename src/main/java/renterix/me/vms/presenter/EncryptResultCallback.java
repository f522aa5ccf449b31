/*
 * Handles the result of a LocalVideoController encryption of one item. A null or false result
 * shows add_encryption_failed. On success the item at position leaves list, the adapter is
 * notified, a success toast shows and itemCount takes the new size. An emptied list brings up the
 * empty-folder prompt.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class EncryptResultCallback extends ResultCallback<Boolean> {

    final List list;
    final int position;
    final LocalVideoController owner;

    EncryptResultCallback(LocalVideoController localVideoController, List paramList,
            int paramInt) {
        owner = localVideoController;
        list = paramList;
        position = paramInt;
    }

    @Override
    public final void run() {
        if ((this.result == null) || (!this.result.booleanValue())) {
            owner.showToast(R.string.add_encryption_failed);
            return;
        }

        // Removal is by index, so position must still point at the encrypted item within list.
        list.remove(position);
        owner.adapter.notifyDataSetChanged();
        owner.showToast(R.string.add_encryption_success);

        if (list == null) {
            owner.itemCount = 0;
        } else {
            owner.itemCount = list.size();
        }

        if ((list == null) || (list.size() == 0)) {
            owner.showPrompt(owner.activity
                    .getString(R.string.empty_folder_video_source),
                    R.drawable.is_null_video_img);
        }
    }
}
