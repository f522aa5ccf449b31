/*
 * Runs off the UI thread. It builds an SSDP state record for the given host and port, filled with
 * the current server's details, and asks NowPlayingController what that player plays. It then
 * refreshes the list on the UI thread through NowPlayingListRunnable.
 */
package renterix.me.vms.presenter;

import cn.goland.newssdp.NewSsdp;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.util.ServerManager;

/**
 * On the worker thread: asks the connected server's own player what it plays, then shows it if it
 * plays.
 */
final class ConnectServerTask implements Runnable {
	final NowPlayingController controller;
	final String host;
	final int port;

	ConnectServerTask(NowPlayingController controller, String host, int port) {
		this.controller = controller;
		this.host = host;
		this.port = port;
	}

	@Override
	public final void run() {
		ServerInfo server = ServerManager.getInstance().getCurrentServer();
		NewSsdp.SStateInfo info = new NewSsdp.SStateInfo();
		info.service_type_ = "vms_playto_win";
		info.service_hostip_ = host;
		info.service_hostport_ = String.valueOf(port);
		// With no current server, only type, host and port are set; the other fields stay as
		// SStateInfo's constructor leaves them.
		if (server != null) {
			info.device_uuid_ = server.getUuid();
			info.device_name_ = server.getName();
			info.service_version_ = server.getVersion();
			info.service_protocol_ = server.getProtocol();
			info.service_vtxport = server.getVtxPort();
			info.service_tcpport = server.getTcpPort();
			info.token_id_ = server.getToken();
		}
		// Cleared before querying, so the list shows only what queryPlayInfo adds this time.
		controller.playList.clear();
		controller.queryPlayInfo(info);
		controller.activity.runOnUiThread(new NowPlayingListRunnable(controller));
	}
}
