/*
 * Routes the play-target choice for the episode at `position`. A null server means this phone
 * plays the episode. Any other server gets the player page, which receives the server's address,
 * the episode's file, and the season and episode numbers taken from the fragment's lists.
 */
package renterix.me.vms.ui.fragment;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.ServerSelectListener;

/**
 * Play target picked for one episode: this phone plays it locally, a server opens the
 * remote-control screen on it.
 */
final class QualitySelectListener implements ServerSelectListener {
	final EpisodeListFragment fragment;
	final int position;

	QualitySelectListener(EpisodeListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onServerSelected(ServerInfo server) {
		// The chooser hands in null for the local-play option.
		if (server == null) {
			fragment.playEpisodeLocal(position);
			return;
		}
		List<VidOnMeMode.EpisondesData> seasons = VMSApp.getInstance().episodes;
		// A server with no port is passed on as port 0. The season comes from the app-wide
		// episodes list at the fragment's seasonIndex, so that list and the fragment's episodes
		// must describe the same series.
		fragment.openPlayerPage(server.getHost(), server.getPort() == null ? 0 : server.getPort(), server.getName(),
				fragment.episodes.get(position).file, seasons.get(fragment.seasonIndex).season,
				fragment.episodes.get(position).episode.intValue());
	}
}
