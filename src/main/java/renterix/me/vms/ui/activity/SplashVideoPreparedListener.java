/*
 * MediaPlayer prepared callback that hides SplashActivity's shelterView, which covers the video
 * until it can play.
 */
package renterix.me.vms.ui.activity;

import android.media.MediaPlayer;
import android.view.View;

/** The video is ready: the cover over it goes away. */
final class SplashVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final SplashActivity activity;

	SplashVideoPreparedListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		activity.shelterView.setVisibility(View.GONE);
	}
}
