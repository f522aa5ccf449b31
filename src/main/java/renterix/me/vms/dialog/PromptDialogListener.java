package renterix.me.vms.dialog;

/**
 * Told when the user confirms a PromptDialog.
 */
public interface PromptDialogListener {
	void onConfirm();
}
