/*
 * Handles the result of LocalVideoFragment.deleteDirectory. It first closes the waiting dialog. On
 * a true result it removes the row at position from the adapter, then shows either the list or the
 * empty prompt. A false result shows delete_fail, and a null result stops after the dialog is
 * closed.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.data.model.DirectoryItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class DeleteDirectoryCallback extends ResultCallback<Boolean> {

    final LocalVideoFragment owner;
    final int position;

    DeleteDirectoryCallback(LocalVideoFragment localVideoFragment, int paramInt) {
        owner = localVideoFragment;
        position = paramInt;
    }

    @Override
    public final void run() {
        // Errors while dismissing are swallowed, and the dialog is left alone while the activity
        // is finishing, so the result is still handled either way.
        try {
            if ((owner.loadingDialog != null)
                    && (!owner.activity.isFinishing())) {
                owner.loadingDialog.dismiss();
                owner.loadingDialog = null;
            }
        } catch (Exception ex) {
        }

        if (this.result == null)
            return;

        if (this.result.booleanValue()) {
            List<DirectoryItem> list = owner.adapter.getItems();
            if ((list != null) && (position < list.size())) {
                list.remove(position);
                owner.adapter.setItems(list, true);
            }
            if ((list != null) && (list.size() != 0)) {
                owner.showContent();
                return;
            } else {
                owner.showPrompt(owner.activity.getString(R.string.empty_video_source_list), R.drawable.is_null_video_img);
                return;
            }
        } else {
            owner.showToast(R.string.delete_fail);
        }
    }
}
