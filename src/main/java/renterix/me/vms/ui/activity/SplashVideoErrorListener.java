/*
 * MediaPlayer error callback that returns markTimeoutReached's boolean unchanged; MediaPlayer
 * treats true as the error being handled, so the completion listener is not called.
 */
package renterix.me.vms.ui.activity;

import android.media.MediaPlayer;

/** The logo video cannot play: the splash stops waiting for it, with no error dialog. */
final class SplashVideoErrorListener implements MediaPlayer.OnErrorListener {
	final SplashActivity activity;

	SplashVideoErrorListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return activity.markTimeoutReached();
	}
}
