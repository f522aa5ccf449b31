/*
 * Handler belonging to one PlayToController: what 0 calls requestProgress, what 1 hides the
 * warning banner, and every other message is ignored.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

/**
 * Message 0 polls the remote player's progress once a second; message 1 slides the "source
 * changed" banner out with the animation in obj and hides it.
 */
final class PlayToHandler extends Handler {
	final PlayToController controller;

	PlayToHandler(PlayToController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			controller.requestProgress();
			break;
		case 1:
			// The banner layout is static on PlayToController and may be null; an obj that is not
			// an Animation just hides the banner with no animation.
			if (PlayToController.playtoWarningLayout != null) {
				if (msg.obj instanceof Animation) {
					PlayToController.playtoWarningLayout.startAnimation((Animation) msg.obj);
				}
				// GONE is set right after the animation starts, whether or not an animation was
				// given.
				PlayToController.playtoWarningLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
