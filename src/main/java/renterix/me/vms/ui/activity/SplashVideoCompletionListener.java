/*
 * MediaPlayer completion callback that ends SplashActivity's wait through markTimeoutReached, the
 * same call the error listener makes.
 */
package renterix.me.vms.ui.activity;

import android.media.MediaPlayer;

/** The logo video has played to its end, so the splash time is over. */
final class SplashVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final SplashActivity activity;

	SplashVideoCompletionListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.markTimeoutReached();
	}
}
