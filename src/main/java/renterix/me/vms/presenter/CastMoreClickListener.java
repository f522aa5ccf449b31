/*
 * Opens the full cast screen from the cast grid's more button: it puts movieDetail.h into the
 * app-wide VMSApp.casts, which releaseResources later clears, then starts FragmentManagerActivity
 * with CastListFragment.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.view.View;

import renterix.me.phone.VMSApp;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.CastListFragment;

final class CastMoreClickListener implements View.OnClickListener {
	final MovieDetailController controller;

	CastMoreClickListener(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		VMSApp.getInstance().casts = controller.movieDetail == null ? null
				: controller.movieDetail.h;
		Intent intent = new Intent(controller.activity,
				FragmentManagerActivity.class);
		intent.putExtra("fragment_name",
				CastListFragment.class.getName());
		controller.activity.startActivity(intent);
	}
}
