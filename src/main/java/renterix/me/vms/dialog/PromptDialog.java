/*
 * One-button AlertDialog whose OK dismisses first and then calls the listener, so the dialog is
 * already gone when the listener runs.
 */
package renterix.me.vms.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * A message with one OK button; OK tells the listener and closes.
 */
public final class PromptDialog extends AlertDialog {
	private final PromptDialogListener listener;

	/**
	 * Resolves the string resource and hands it to the string constructor.
	 */
	public PromptDialog(Context context, int messageId, PromptDialogListener listener) {
		this(context, context.getString(messageId), listener);
	}

	public PromptDialog(Context context, String message, PromptDialogListener listener) {
		super(context);
		this.listener = listener;
		// Outside touches don't close it. The back key still can, and then the listener isn't
		// called.
		setCanceledOnTouchOutside(false);
		setMessage(message);
		setButton(BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				// A null listener is allowed; OK then only closes the dialog.
				if (PromptDialog.this.listener != null) {
					PromptDialog.this.listener.onConfirm();
				}
			}
		});
	}
}
