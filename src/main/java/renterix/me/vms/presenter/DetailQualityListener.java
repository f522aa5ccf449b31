/*
 * Receives the target chosen in the play-target dialog, where null stands for this phone. For a
 * server, a null port becomes 0 before openPlayerFragment gets host, port and name.
 */
package renterix.me.vms.presenter;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.dialog.ServerSelectListener;

/**
 * Play target picked on the library video detail screen: this phone plays locally, a server opens
 * the remote-control screen on it.
 */
final class DetailQualityListener implements ServerSelectListener {
	final VideoLibraryDetailPresenter presenter;

	DetailQualityListener(VideoLibraryDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onServerSelected(ServerInfo server) {
		if (server == null) {
			presenter.playLocal();
		} else {
			presenter.openPlayerFragment(server.getHost(), server.getPort() == null ? 0 : server.getPort(),
					server.getName());
		}
	}
}
