/*
 * Shows a title-less dialog with two text rows, one for FTP and one for Samba, and lets the caller
 * attach a separate click handler to each row.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class AddServerDialog extends Dialog {
	private TextView ftpView;
	private TextView sambaView;

	public AddServerDialog(Context context) {
		super(context, R.style.dialog_style);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.server_add_list_dialog);
		ftpView = (TextView) findViewById(R.id.addserver_ftp_tv);
		sambaView = (TextView) findViewById(R.id.addserver_samba_tv);
	}

	/**
	 * Both setters use views looked up in onCreate, which runs on the first show() or create().
	 * Calling either setter before that leaves the fields null.
	 */
	public final void setFtpListener(View.OnClickListener l) {
		ftpView.setOnClickListener(l);
	}

	public final void setSambaListener(View.OnClickListener l) {
		sambaView.setOnClickListener(l);

	}
}
