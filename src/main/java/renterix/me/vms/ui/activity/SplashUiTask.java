/*
 * Main-thread runnable that starts the splash video and arms the fallback message, unless the
 * activity is already finishing.
 */
package renterix.me.vms.ui.activity;

/**
 * Starts the logo video on the main thread. Should the video neither finish nor fail, MSG_FALLBACK
 * ends the wait after FALLBACK_DELAY_MS.
 */
final class SplashUiTask implements Runnable {
	static final long FALLBACK_DELAY_MS = 5000L;

	final SplashActivity activity;

	SplashUiTask(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public final void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.splashVideo.start();
		// A video that stalls still lets the splash move on five seconds after it starts.
		activity.handler.sendEmptyMessageDelayed(SplashActivity.MSG_FALLBACK, FALLBACK_DELAY_MS);
	}
}
