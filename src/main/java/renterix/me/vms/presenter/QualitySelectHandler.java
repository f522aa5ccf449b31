/*
 * Links the server picker to MovieDetailController: a null server means local playback, otherwise
 * openVideoSource gets the host, port and name.
 */
package renterix.me.vms.presenter;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.dialog.ServerSelectListener;

/**
 * Play target picked on the movie detail screen: this phone plays locally, a server opens the
 * remote-control screen on it.
 */
final class QualitySelectHandler implements ServerSelectListener {
	final MovieDetailController controller;

	QualitySelectHandler(MovieDetailController controller) {
		this.controller = controller;
	}

	@Override
	public final void onServerSelected(ServerInfo server) {
		if (server == null) {
			controller.playLocal();
		} else {
			// A missing port is passed as 0; the literal 1 goes through unchanged as the third
			// argument.
			controller.openVideoSource(server.getHost(), server.getPort() == null ? 0 : server.getPort(), 1,
					server.getName());
		}
	}
}
