/*
 * Handles a cancel of the loading dialog that ModifyTypeController shows while a type change is
 * pending. It always dismisses that dialog, and when a reconnect was flagged it first releases the
 * services and builds a new rename service that reports to the controller.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.dialog.CancelListener;
import renterix.me.vms.lib.service.ServiceFactory;

final class ModifyDismissListener implements CancelListener {
    final ModifyTypeController controller;

    ModifyDismissListener(ModifyTypeController presenter) {
        controller = presenter;
    }

    @Override
    public final void onCancel() {
        // Rebuild the rename service when a reconnect was requested
        if (controller.needsReconnect) {
            // The flag is cleared first, so a later cancel rebuilds the service again only if the
            // flag is set anew.
            controller.needsReconnect = false;
            ServiceFactory.release();
            controller.renameService = ServiceFactory
                    .createRenameService(
                            controller.activity.getApplicationContext(),
                            controller);
            controller.renameService.setListener(controller);
        }
        controller.dismissLoading();
    }
}
