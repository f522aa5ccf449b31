/*
 * Handles the result of LocalVideoFragment.encryptDirectory. It closes the waiting dialog,
 * ignoring any error, and returns on a null result. A false result shows add_encryption_failed. On
 * true it shows the success toast and removes the encrypted directory's row at position from the
 * adapter.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.data.model.DirectoryItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class EncryptDirectoryCallback extends ResultCallback<Boolean> {

    final int position;
    final LocalVideoFragment owner;

    EncryptDirectoryCallback(LocalVideoFragment localVideoFragment,
            int paramInt) {
        owner = localVideoFragment;
        position = paramInt;
    }

    @Override
    public final void run() {
        try {
            if ((owner.loadingDialog != null)
                    && (!owner.activity.isFinishing())) {
                owner.loadingDialog.dismiss();
                owner.loadingDialog = null;
            }
        } catch (Exception localException) {
        }

        if (this.result == null) {
            return;
        }

        if (!this.result.booleanValue()) {
            owner.showToast(R.string.add_encryption_failed);
            return;
        }

        owner.showToast(R.string.add_encryption_success);
        // Relies on position still indexing the same directory as when the long press built this
        // callback.
        List<DirectoryItem> list = owner.adapter.getItems();
        list.remove(position);
        owner.adapter.setItems(list, true);
    }
}
