/*
 * Posted to the UI thread with a prompt id. It creates one PromptDialog at a time, kept in
 * owner.dialog, and listens to it. Confirming stops the state service and hands the mode switch to
 * CheckModeDialogCallback.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.dialog.PromptDialog;
import renterix.me.vms.dialog.PromptDialogListener;

/**
 * Shows the end-of-play prompt on the UI thread. OK stops following the client, allows the next
 * prompt and enters folder mode.
 */
final class PromptRunnable implements Runnable, PromptDialogListener {
	final ClientStateWatcher owner;
	final int promptId;

	PromptRunnable(ClientStateWatcher owner, int promptId) {
		this.owner = owner;
		this.promptId = promptId;
	}

	@Override
	public final void run() {
		// The null check keeps a second prompt from stacking over an open one; a finishing
		// activity gets no dialog at all.
		if (owner.dialog == null && !owner.activity.isFinishing()) {
			owner.dialog = new PromptDialog(owner.activity, promptId, this);
			owner.dialog.show();
		}
	}

	/** OK stops the watch and, as CheckModeDialogCallback does, switches to folder mode. */
	@Override
	public final void onConfirm() {
		owner.stopStateService();
		new CheckModeDialogCallback(this).onConfirm();
	}
}
