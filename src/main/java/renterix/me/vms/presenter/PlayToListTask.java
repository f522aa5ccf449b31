/*
 * Runs off the UI thread. It clears the controller's shared playList, queries each discovered
 * device in turn through queryPlayInfo, then posts NowPlayingListRunnable to the UI thread to show
 * what was gathered.
 */
package renterix.me.vms.presenter;

import java.util.ArrayList;

import cn.goland.newssdp.NewSsdp;

/**
 * On the worker thread: asks each play-to device found on the LAN what it plays, then shows the
 * ones playing.
 */
final class PlayToListTask implements Runnable {
	final NowPlayingController controller;
	final ArrayList<NewSsdp.SStateInfo> devices;

	PlayToListTask(NowPlayingController controller, ArrayList<NewSsdp.SStateInfo> devices) {
		this.controller = controller;
		this.devices = devices;
	}

	@Override
	public final void run() {
		controller.playList.clear();
		for (NewSsdp.SStateInfo info : devices) {
			// Checked before each query so a stop takes effect between devices; returning here
			// also skips the UI post, so the list stays as far as it was filled.
			if (controller.stopped) {
				return;
			}
			controller.queryPlayInfo(info);
		}
		controller.activity.runOnUiThread(new NowPlayingListRunnable(controller));
	}
}
