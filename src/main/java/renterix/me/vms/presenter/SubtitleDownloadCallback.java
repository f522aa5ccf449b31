/*
 * Posts "refresh.download.subtitle.complete" on VMSApp's bus with the URL this callback was built
 * with, whatever result arrives. Listeners find the finished entry by that URL.
 */
package renterix.me.vms.presenter;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Ends an online subtitle download: tells the subtitle pages which entry (its URL) is now on the
 * server. The result is the subtitle's path on the server.
 */
final class SubtitleDownloadCallback extends ResultCallback<String> {
	final VideoSettingController controller;
	final String subtitleUrl;

	SubtitleDownloadCallback(VideoSettingController controller, String subtitleUrl) {
		this.controller = controller;
		this.subtitleUrl = subtitleUrl;
	}

	@Override
	public final void run() {
		VMSApp.getInstance().postEvent(new BusEvent("refresh.download.subtitle.complete", subtitleUrl));
	}
}
