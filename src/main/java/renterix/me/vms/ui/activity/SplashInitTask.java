package renterix.me.vms.ui.activity;

import cn.goland.newssdp.NewSsdp;

import renterix.me.vms.lib.browse.NewSsdpService;

/**
 * Start-up work off the main thread: starts the logo video, signs in, registers the video folders on
 * a first start and runs a first server search, then reports the data ready to SplashHandler.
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
		// SplashHandler picks the server from the list this search fills.
		NewSsdpService.applySearchTarget();
		NewSsdp.refreshServersList();
		activity.markDataReady();
	}
}
