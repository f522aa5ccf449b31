/*
 * Dialog shell whose content is run by a MediaServerController that onCreate builds and onStop
 * tears down. The controller is given the callback, to report the pick, and this dialog, so it can
 * act on it.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import renterix.me.vms.presenter.MediaServerController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The server list popup: the folder row, the found and saved servers, and "add server". The list
 * itself is MediaServerController's; the pick goes to the ServerSelectCallback.
 */
public final class ManagerServerDialog extends Dialog {
	private final FragmentActivity activity;
	private final int mode;
	private final ServerSelectCallback callback;
	private MediaServerController controller;

	public ManagerServerDialog(FragmentActivity activity, int mode, ServerSelectCallback callback) {
		super(activity, R.style.dialog_style);
		this.activity = activity;
		this.mode = mode;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_manager_server);
		// A new controller and Handler on each onCreate; the Handler binds to the thread running
		// onCreate, the main thread.
		controller = new MediaServerController(activity, new Handler(), mode);
		controller.setCallback(callback);
		controller.setServerDialog(this);
		// The controller is started before it binds the views and lists the servers, in that
		// order.
		controller.start();
		controller.initViews(getWindow().getDecorView());
		controller.enableToast();
		// Lists the servers as soon as the dialog is built, so the user sees them without asking.
		controller.refreshServers();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The null check covers an onStop without a controller built. Toasts are turned off before
		// the controller is destroyed.
		if (controller != null) {
			controller.disableToast();
			controller.onDestroy();
		}
	}
}
