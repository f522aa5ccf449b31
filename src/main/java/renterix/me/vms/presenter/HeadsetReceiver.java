/*
 * Broadcast receiver for ACTION_HEADSET_PLUG. A state extra of 0 means unplugged; a missing extra
 * defaults to 1 and is ignored. The sticky broadcast delivered at registration is skipped, so
 * registering never pauses playback.
 */
package renterix.me.vms.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses playback when the headset is pulled out, so the sound does not jump to the speaker.
 */
final class HeadsetReceiver extends BroadcastReceiver {
	final VideoPlayController controller;

	HeadsetReceiver(VideoPlayController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.getIntExtra("state", 1) == 0
				&& !isInitialStickyBroadcast() && controller.videoView != null && controller.videoView.isPlaying()) {
			controller.videoView.pause();
		}
	}
}
