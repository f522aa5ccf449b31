/*
 * Implemented by whoever opened the dialog, to act on the user's confirmation.
 */
package renterix.me.vms.dialog;

/**
 * Told when the user confirms a ConfirmDialog.
 */
public interface ConfirmCallback {
	void onConfirm();
}
