/*
 * Handles cancelling the upgrade dialog. While an install runs the cancel is ignored and the
 * dialog stays open. Otherwise a running check is stopped in the bound service and the dialog is
 * dismissed.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.dialog.CancelListener;
import renterix.me.vms.lib.util.Logger;

final class UpgradeDialogListener implements CancelListener {
    final ServerUpgradePresenter presenter;

    UpgradeDialogListener(ServerUpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel() {
        Logger.debug("--------等待对话框返回键监听isIntalling="
                + presenter.installing + "-----------");
        if (presenter.installing) {
            Logger.debug("--------等待对话框isIntalling-----------");
        } else {
            // Clearing upgrading lets the retry button start a new check later.
            if (presenter.upgrading) {
                presenter.upgrading = false;
                if (presenter.upgradeService != null) {
                    presenter.upgradeService.cancelCheckUpgrade();
                }
            }
            // Dismissing here leaves presenter.upgradeDialog set, so the next showUpgradeDialog
            // shows this same instance again.
            if (presenter.upgradeDialog != null) {
                presenter.upgradeDialog.dismiss();
            }
        }
    }
}
