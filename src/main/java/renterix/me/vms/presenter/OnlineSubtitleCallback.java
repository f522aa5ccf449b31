/*
 * Holds the server and subtitle URL of one online lookup; run wraps the result in an
 * OnlineSubtitleLoadTask, which gets this callback and so both values, and posts it through the
 * controller as a separate step.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Receives the online subtitle list of one lookup and hands it to OnlineSubtitleLoadTask, which
 * stores it on the controller and tells the subtitle pages.
 */
final class OnlineSubtitleCallback extends ResultCallback<List<VidOnMeMode.OnlineSubtitleList>> {
	final VideoSettingController controller;
	final ServerInfo server;
	final String subtitleUrl;

	OnlineSubtitleCallback(VideoSettingController controller, ServerInfo server, String subtitleUrl) {
		this.controller = controller;
		this.server = server;
		this.subtitleUrl = subtitleUrl;
	}

	@Override
	public final void run() {
		OnlineSubtitleLoadTask task = new OnlineSubtitleLoadTask(this);
		task.result = result;
		controller.post(task);
	}
}
