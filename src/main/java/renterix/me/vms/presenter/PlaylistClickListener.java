/*
 * Handles the more button of the other-versions grid. It shares controller.playlist through
 * VMSApp.playlists, which releaseResources later clears, then starts FragmentManagerActivity with
 * PlaylistFragment, passing the movie's fields and movieKey as extras.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.view.View;

import renterix.me.phone.VMSApp;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.PlaylistFragment;

final class PlaylistClickListener implements View.OnClickListener {
	final MovieDetailController controller;

	PlaylistClickListener(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		VMSApp.getInstance().playlists = controller.playlist;
		Intent intent = new Intent(controller.activity,
				FragmentManagerActivity.class);
		// Every extra except the original file is read from controller.movieDetail, so the detail
		// must have loaded by the time of the click.
		intent.putExtra("ext.title", controller.movieDetail.title);
		intent.putExtra("ext.thumnbnail", controller.movieDetail.poster);
		intent.putExtra("ext.meta", controller.movieDetail.N);
		intent.putExtra("ext.backdrop", controller.movieDetail.g);
		intent.putExtra("ext.originalfile", controller.movieKey);
		intent.putExtra("fragment_name",
				PlaylistFragment.class.getName());
		controller.activity.startActivity(intent);
	}
}
