/*
 * Handles taps on the cast grid of the movie detail screen by rereading the cast into
 * controller.castList from movieDetail.h and, for an entry that passes the count check, opening
 * FragmentManagerActivity with SelectActorMoviesFragment and the actor's name as the "actor_name"
 * extra.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.SelectActorMoviesFragment;

final class CastItemClickListener implements AdapterView.OnItemClickListener {
	final MovieDetailController controller;

	CastItemClickListener(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// castList is rebuilt on every tap, so before movieDetail has loaded it is null and the
		// tap does nothing.
		controller.castList = controller.movieDetail == null ? null
				: controller.movieDetail.h;
		// Only entries whose count is greater than 1 open the actor's movie list; clicks on other
		// entries are ignored.
		if (controller.castList != null
				&& controller.castList.get(position).count > 1) {
			List<VideoModel.Cast> actors = controller.castList;
			Logger.debug("MovieLibraryDetailController   forwardActorMovie(int position)   mVideosActors.size="
					+ actors.size());

			if (actors != null) {
				Intent intent = new Intent(controller.activity,
						FragmentManagerActivity.class);
				// The grid position indexes castList directly. This works because showCastList
				// fills the grid from the first entries of the list, so grid item 2 is castList
				// entry 2.
				VideoModel.Cast actor = actors.get(position);
				intent.putExtra("fragment_name",
						SelectActorMoviesFragment.class.getName());
				intent.putExtra("actor_name", actor.name);

				Logger.debug("MovieLibraryDetailController   forwardActorMovie(int position)   actor.name===="
						+ actor.name);
				controller.activity.startActivity(intent);
			}
		}
	}
}
