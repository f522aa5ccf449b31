/*
 * Opens an actor's movie list when a cast grid entry is tapped. The tap is judged by the count in
 * the fragment's casts list, but the actor is taken from the adapter's items at the same position.
 * The click therefore relies on both lists holding the same entries in the same order. The actor's
 * name goes to SelectActorMoviesFragment inside a FragmentManagerActivity intent.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

final class CastItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Held so that casts, castAdapter and the activity are read at click time rather than copied
	 * at construction.
	 */
	final CastListFragment fragment;

	CastItemClickListener(CastListFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only entries whose count is above 1 open a detail screen; clicks on the others do nothing.
		if (fragment.casts.get(position).count > 1) {
			final List<VideoModel.Cast> mVideosActors = fragment.castAdapter.getItems();
			Logger.debug("CastListFragment   forwardActorMovie(int position)   mVideosActors.size=" + mVideosActors.size());
			if (mVideosActors != null) {
				final Intent intent = new Intent(fragment.getActivity(), FragmentManagerActivity.class);
				// The same position that indexed casts above indexes the adapter list here.
				final VideoModel.Cast actor = mVideosActors.get(position);
				intent.putExtra("fragment_name", SelectActorMoviesFragment.class.getName());
				// The value in actor.name is passed on as "actor_name".
				intent.putExtra("actor_name", actor.name);
				Logger.debug("CastListFragment   forwardActorMovie(int position)   actor.name====" + actor.name);
				fragment.getActivity().startActivity(intent);
			}
		}
	}
}
