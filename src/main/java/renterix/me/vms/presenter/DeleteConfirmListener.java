package renterix.me.vms.presenter;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.dialog.ConfirmCallback;

/**
 * Confirming logs a "local_delete" analytics event, then asks the owner to delete the checked videos.
 */
final class DeleteConfirmListener implements ConfirmCallback {

    final LocalVideoController owner;

    DeleteConfirmListener(LocalVideoController controller) {
        owner = controller;
    }

    @Override
    public final void onConfirm() {
        MobclickAgent.onEvent(owner.activity, "local_delete");
        owner.deleteChecked();
    }
}
