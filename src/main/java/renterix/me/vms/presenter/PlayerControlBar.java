/*
 * Keeps the visibility state of the player controls in one place. Touches come in through
 * dispatchTouch, show and hide flip the views, and delayed messages on the bar's own handler do
 * the timed hides. The lock flag is static, so every instance shares it. bindViews must run first;
 * until then the null checks make the view calls do nothing.
 */
package renterix.me.vms.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import renterix.me.vms.callback.PlayerActionListener;
import renterix.me.vms.ui.view.OsdController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Shows and hides the player's title bar and control bar: a tap toggles them, they hide 5 s after
 * the last interaction. While the screen is locked a tap only shows the lock icon for a second
 * (message 8 hides it); tapping the lock icon unlocks.
 */
public final class PlayerControlBar implements PlayerActionListener {
	private static final int MSG_AUTO_HIDE = 7;
	static final int MSG_HIDE_LOCK = 8;
	private static final long HIDE_DELAY = 5000L;
	/**
	 * Static, so a lock set through setLocked applies to every bar in the process until unlock or
	 * setLocked(false) clears it.
	 */
	private static boolean locked;

	private final Activity activity;
	private OsdController osdController;
	private View titleLayout;
	private View videoView;
	/** The lock icon; lockIndicator and lockIcon are the same view. */
	public View lockIndicator;
	public View lockIcon;
	/**
	 * Whether the controls count as visible; dispatchTouch toggles on it, and onInteractionEnd
	 * restarts the timer only while it is true.
	 */
	private boolean shown;
	/**
	 * Created on the thread that constructs the bar, so its messages are handled on that thread's
	 * looper.
	 */
	public final Handler handler = new ControlBarHandler(this);

	public PlayerControlBar(Activity activity) {
		this.activity = activity;
	}

	public static void setLocked(boolean isLocked) {
		locked = isLocked;
	}

	public static boolean isLocked() {
		return locked;
	}

	/**
	 * Looks views up in the activity passed here, not the one given to the constructor; the lock
	 * view starts hidden and a click on it unlocks.
	 */
	public final void bindViews(Activity activity, OsdController controller) {
		osdController = controller;
		titleLayout = activity.findViewById(R.id.player_title_layout);
		videoView = activity.findViewById(R.id.video_player_activity_videoview_id);
		lockIndicator = activity.findViewById(R.id.play_lock_rel);
		lockIcon = lockIndicator;
		if (lockIndicator != null) {
			lockIndicator.setVisibility(View.GONE);
			lockIndicator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					unlock();
				}
			});
		}
	}

	/**
	 * The flag is cleared first so dispatchTouch treats later taps normally; then the pending lock
	 * hide is cancelled, the icon hidden, the video view re-enabled and the controls shown with
	 * auto-hide.
	 */
	final void unlock() {
		setLocked(false);
		handler.removeMessages(MSG_HIDE_LOCK);
		if (lockIndicator != null) {
			lockIndicator.setVisibility(View.GONE);
		}
		if (videoView != null) {
			videoView.setEnabled(true);
		}
		show(true);
	}

	public final void dispatchTouch(MotionEvent event) {
		// Only the initial press counts, so one tap toggles once whatever move or up events
		// follow.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		if (locked) {
			if (lockIndicator != null) {
				lockIndicator.setVisibility(View.VISIBLE);
			}
			handler.removeMessages(MSG_HIDE_LOCK);
			// Removing first restarts the one-second window on every tap while locked, instead of
			// stacking messages.
			handler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, 1000L);
		} else if (shown) {
			hide();
		} else {
			show(true);
		}
	}

	/**
	 * No timer here: the controls stay until hide or a later show(true).
	 */
	public final void show() {
		shown = true;
		if (osdController != null) {
			osdController.show();
		}
		if (titleLayout != null) {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	/** With autoHide the controls hide again after the timeout. */
	public final void show(boolean autoHide) {
		show();
		// Any earlier countdown is dropped, so the 5 s count from this call.
		stopTimer();
		if (autoHide) {
			startTimer();
		}
	}

	public final void hide() {
		shown = false;
		stopTimer();
		if (osdController != null) {
			osdController.hide();
		}
		if (titleLayout != null) {
			titleLayout.setVisibility(View.GONE);
		}
	}

	/** Drops the pending auto-hide and lock-icon messages (used when the screen locks). */
	public final void hidePanels() {
		handler.removeMessages(MSG_AUTO_HIDE);
		handler.removeMessages(MSG_HIDE_LOCK);
	}

	public final void startTimer() {
		// Removing before sending keeps a single pending auto-hide, so each interaction restarts
		// the full 5000 ms.
		handler.removeMessages(MSG_AUTO_HIDE);
		handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, HIDE_DELAY);
	}

	public final void stopTimer() {
		handler.removeMessages(MSG_AUTO_HIDE);
	}

	public final void release() {
		// A null token removes every pending message, auto-hide and lock-hide alike, so no hide
		// runs after the screen is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onInteractionStart() {
		stopTimer();
	}

	@Override
	public final void onInteractionEnd() {
		if (shown) {
			startTimer();
		}
	}

	/**
	 * Static nested class holding the bar directly; message 7 hides the controls, 8 hides the lock
	 * icon, and anything else is ignored.
	 */
	private static final class ControlBarHandler extends Handler {
		private final PlayerControlBar bar;

		ControlBarHandler(PlayerControlBar bar) {
			this.bar = bar;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTO_HIDE:
				bar.hide();
				break;
			case MSG_HIDE_LOCK:
				if (bar.lockIndicator != null) {
					bar.lockIndicator.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}
}
