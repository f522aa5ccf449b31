/*
 * Receives the result of the update check started from the settings screen. It first dismisses and
 * clears the controller's loading dialog, then reacts only if the activity is still alive: status
 * 0 shows the update dialog, 1 reports that the app is up to date, 2 and 3 report failure, and any
 * other status does nothing.
 */
package renterix.me.vms.presenter;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import renterix.mgge.qjinzsdffdgsfd.R;

final class UpdateListener implements UmengUpdateListener {

    final SettingsController controller;

    UpdateListener(SettingsController Settingscontroller) {
        controller = Settingscontroller;
    }

    @Override
    public final void onUpdateReturned(final int updateStatus, final UpdateResponse updateInfoResponse) {
        // The dialog is dismissed before the activity check, so it is cleared even when the
        // activity is finishing.
        if (controller.updateDialog != null) {
            controller.updateDialog.dismiss();
            controller.updateDialog = null;
        }
        if (controller.activity == null || controller.activity.isFinishing()) {
            return;
        }
        switch (updateStatus) {
        case 0:
            // 当版本有更新  
            UmengUpdateAgent.showUpdateDialog(controller.activity, updateInfoResponse);
            break;
        case 1:// 当版本无更新
            controller.showToast(R.string.latest);
            break;
        // Statuses 2 and 3 share the failure toast.
        case 2:
        case 3:
            controller.showToast(R.string.update_failed);
            break;
        }

    }

}
