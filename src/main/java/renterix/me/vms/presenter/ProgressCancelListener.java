/*
 * Set on a BaseProgressFragment's progress dialog; onCancel resets the owner's loading flag and
 * dismisses the dialog.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.dialog.CancelListener;

/**
 * Back on the "connecting" dialog: closes it and accepts a new submit. A reply still on its way
 * is handled as usual.
 */
final class ProgressCancelListener implements CancelListener {
	final BaseProgressFragment owner;

	ProgressCancelListener(BaseProgressFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		// Cleared first so the fragment's guard against double submits stops blocking.
		owner.loading = false;
		owner.dismissProgressDialog();
	}
}
