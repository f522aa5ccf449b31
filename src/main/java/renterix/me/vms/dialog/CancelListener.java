/*
 * Implemented by whoever opened the dialog, to react to a back-key cancel.
 */
package renterix.me.vms.dialog;

/**
 * Told when the user cancels a dialog with the back key.
 */
public interface CancelListener {
	void onCancel();
}
