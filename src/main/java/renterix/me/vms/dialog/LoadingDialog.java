/*
 * Shows a title-less dialog with one message line, and lets a caller take over the back key.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class LoadingDialog extends Dialog {
	private CancelListener cancelListener;
	private TextView messageText;
	private String message;

	public LoadingDialog(final Context context, final String string) {
		super(context, R.style.dialog_style);
		// The message is kept until onCreate, where the layout that holds messageText is inflated.
		message = string;
	}

	@Override
	protected final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		messageText = (TextView) findViewById(R.id.loading_msg_id);
		messageText.setText(message);
	}

	@Override
	public final void onBackPressed() {
		// Once a cancel listener is set, back only calls onCancel, and the dialog stays open
		// unless that listener closes it.
		if (cancelListener == null) {
			super.onBackPressed();
		} else {
			cancelListener.onCancel();
		}
	}
         public final void setCancelListener(final CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
