/*
 * Handles confirmation of a prompt dialog owned by a ClientStateWatcher. It clears the watcher's
 * dialog reference first. Then, only if a listener is attached, it stores check mode 1 in
 * preferences and switches that listener into folder mode.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.dialog.PromptDialogListener;

final class CheckModeDialogCallback
        implements PromptDialogListener {
    final PromptRunnable promptRunnable;

    CheckModeDialogCallback(PromptRunnable promptRunnable) {
        this.promptRunnable = promptRunnable;
    }

    @Override
    public final void onConfirm() {
        ClientStateWatcher clientStateWatcher = this.promptRunnable.owner;
        clientStateWatcher.dialog = null;
        if (clientStateWatcher.listener != null) {
            PrefsHelper.putInt("app_check_mode", 1);
            clientStateWatcher.listener.enterFolderMode();
        }
    }
}
