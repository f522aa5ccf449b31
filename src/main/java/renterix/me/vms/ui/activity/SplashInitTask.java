/*
 * Runs on a worker thread and drives SplashActivity's start-up steps in a fixed order, with
 * markDataReady at the end signalling that all are done. In between, it restores NewSsdp's current
 * server from ServerManager when NewSsdp has none, and it starts a fresh server search.
 */
package renterix.me.vms.ui.activity;

import cn.goland.newssdp.NewSsdp;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.browse.NewSsdpService;
import renterix.me.vms.lib.util.ServerManager;

/**
 * Start-up work off the main thread: starts the logo video, signs in, registers the video folders on
 * a first start, tells NewSsdp the last used server and runs a first server search, then reports the
 * data ready to SplashHandler.
 */
final class SplashInitTask implements Runnable {
	final SplashActivity activity;

	SplashInitTask(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public final void run() {
		activity.runSplashStep();
		activity.initUserCenter();
		activity.scanLocalVideos();
		// NewSsdp knows the last connected server only while the process lives: in a new one, that is the
		// current server ServerManager kept (SplashHandler then reconnects to it)
		ServerInfo last = ServerManager.getInstance().getCurrentServer();
		// selectServer(-1, null) returning null is taken to mean NewSsdp has no current server;
		// only then is the state rebuilt, so an existing selection is never overwritten.
		if (last != null && NewSsdp.selectServer(-1, null) == null) {
			NewSsdp.SStateInfo state = new NewSsdp.SStateInfo();
			state.device_uuid_ = last.getUuid();
			state.device_name_ = last.getName();
			state.service_type_ = last.getType();
			state.service_hostip_ = last.getHost();
			// A null port stays null instead of becoming the string "null".
			state.service_hostport_ = last.getPort() == null ? null : String.valueOf(last.getPort());
			state.service_protocol_ = last.getProtocol();
			state.service_version_ = last.getVersion();
			state.service_vtxport = last.getVtxPort();
			state.service_tcpport = last.getTcpPort();
			state.token_id_ = last.getToken();
			NewSsdp.setCurrentServer(state);
		}
		// SplashHandler picks the server from the list this search fills.
		NewSsdpService.applySearchTarget();
		NewSsdp.refreshServersList();
		activity.markDataReady();
	}
}
