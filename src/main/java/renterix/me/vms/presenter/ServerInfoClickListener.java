/*
 * Click handler for the backup screen's server row. It launches BackupServerFragment inside
 * FragmentManagerActivity, using the controller's activity as the context.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.view.View;

import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.BackupServerFragment;

/**
 * The server row of the backup screen opens the server picker to choose another backup server.
 */
final class ServerInfoClickListener implements View.OnClickListener {
	final BackupController controller;

	ServerInfoClickListener(BackupController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		// The controller's activity must be set before the row can be clicked, since it is both
		// the Intent context and the launcher.
		Intent intent = new Intent(controller.activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", BackupServerFragment.class.getName());
		// 1: change the server; the picker closes itself and the backup screen reloads.
		intent.putExtra("ext_data_type", 1);
		controller.activity.startActivity(intent);
	}
}
