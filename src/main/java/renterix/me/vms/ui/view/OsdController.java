/*
 * Drives the on-screen playback bar. It binds the play, quick and screen-size buttons, two seek
 * bars and the time labels from the activity, shows the player's state in them and sends
 * play/pause taps to an ICorePlayerControl. bindViews must run before most other calls, because
 * several methods use the views without null checks. While the bar is shown, show posts message 2
 * to OsdProgressHandler, which calls updateProgress about once a second. OsdSeekBarListener sets
 * seeking during a drag, which makes updateProgress return 0 and stops the rescheduling until
 * startUpdates clears the flag.
 */
package renterix.me.vms.ui.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.selvevel.player.controller.ICorePlayerControl;

import renterix.me.vms.callback.PlayerActionListener;
import renterix.me.vms.callback.PlayerCallback;
import renterix.me.vms.lib.util.ListJoiner;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 控制条控件
 *
 */
public final class OsdController implements View.OnClickListener {
    /**
     * Used for view lookups, resources and analytics events; package-visible so OsdSeekBarListener
     * can read resources through it.
     */
    Activity activity;
    /**
     * While true, show does nothing at all.
     */
    private boolean destroyed = false;
    ICorePlayerControl playerControl;
    PlayerActionListener playerListener;
    PlayerCallback playerCallback;
    /**
     * Last duration in milliseconds read by updateProgress; the seek listener multiplies it by
     * progress/1000 to turn a bar position into a time.
     */
    long duration;
    /**
     * Shows the formatted total duration, written by updateProgress and by the seek listener
     * during a drag.
     */
    TextView runtimeText;
    /**
     * Shows the formatted current position, or the dragged-to time while a drag is in progress.
     */
    TextView remainingTimeText;
    /**
     * True while the bar layout is shown; OsdProgressHandler stops rescheduling the refresh once
     * this is false.
     */
    boolean osdVisible;
    /**
     * Both bars use the 0–1000 range and are always set to the same progress. progressBar is
     * visible normally, and dragProgressBar takes its place while the user drags.
     */
    SeekBar progressBar;
    SeekBar dragProgressBar;
    /**
     * While true, updateProgress returns 0 without touching the views. Cleared by startUpdates,
     * and at the end of a live drag when a callback is set.
     */
    boolean seeking;
    private ImageButton playButton;
    private ImageButton quickButton;
    private ImageButton screenSizeButton;
    private RelativeLayout osdLayout;
    /**
     * Posts message 2 to run updateProgress; it holds this controller only weakly.
     */
    final OsdProgressHandler handler = new OsdProgressHandler(this);
    private final SeekBar.OnSeekBarChangeListener seekListener = new OsdSeekBarListener(
            this);
    private final View.OnLayoutChangeListener layoutChangeListener = new OsdLayoutChangeListener(
            this);
    /**
     * When true, play taps do not toggle the player, show does not start progress updates, and a
     * finished drag does not seek.
     */
    boolean live = false;
    /**
     * Floating time label that updateTimeBubble positions over the seek thumb.
     */
    TextView playTimeText;
    private int timeTextWidth;

    public OsdController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every click counts as an interaction: the listener receives start and end back to back. Only
     * the play button is acted on. The quick and screen-size buttons also point here from
     * bindViews, but they fall through to the default case unless setScreenSizeClickListener
     * replaces the screen-size listener.
     */
    @Override
    public final void onClick(View v) {
        if (playerListener != null) {
            playerListener.onInteractionStart();
            playerListener.onInteractionEnd();
        }
        switch (v.getId()) {
            case R.id.videocontrollerplayerbar_player_id:
                // For on-demand playback, toggles pause/resume according to isPlaying, logs the
                // matching analytics event and refreshes the icon.
                if (!live) {
                    if (playerControl != null && playerControl.isPlaying()) {
                        playerControl.pause();
                        reportEvent("pause_button_click");
                    } else if (playerControl != null) {
                        playerControl.resume();
                        reportEvent("play_button_click");
                    }
                    updatePlayButton();
                } else {
                    if (playerCallback != null) {
                        PlayerCallback callback = playerCallback;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The icon refresh only has an effect once bindViews has run.
     */
    public final void setPlayerControl(ICorePlayerControl control) {
        playerControl = control;
        updatePlayButton();
    }

    public final void setPlayerListener(PlayerActionListener listener) {
        playerListener = listener;
    }

    public static void reset() {
    }

    /**
     * Replaces the listener that bindViews set on this button; before bindViews the button is null
     * and the call is ignored.
     */
    public final void setScreenSizeClickListener(View.OnClickListener listener) {
        if (screenSizeButton != null) screenSizeButton.setOnClickListener(listener);
    }

    public final void showUnlockIcon() {
        if (null != screenSizeButton)
            screenSizeButton.setImageResource(R.drawable.mediacontroller_unlock);
    }

    /**
     * Must run before show, updateProgress, setTimeBarVisible, setRuntimePadding,
     * showScreenSizeButton and updateTimeBubble, which use these views without null checks.
     * quickButton, screenSizeButton and playButton must be present in the activity's layout,
     * because listeners are set on them directly.
     */
    public final void bindViews(Activity activity) {
        osdLayout = (RelativeLayout) activity.findViewById(R.id.videocontrollerseekbarview_osd_id);
        playButton = (ImageButton) activity.findViewById(R.id.videocontrollerplayerbar_player_id);
        quickButton = (ImageButton) activity.findViewById(R.id.videocontrollerplayerbar_qucik_id);
        quickButton.setOnClickListener(this);
        screenSizeButton = (ImageButton) activity.findViewById(R.id.videocontrollerplayerbar_screensize_id);
        screenSizeButton.setOnClickListener(this);
        progressBar = (SeekBar) activity.findViewById(R.id.videocontrollerseekbarview_progress_id);
        dragProgressBar = (SeekBar) activity.findViewById(R.id.videocontrollerseekbarview_progress_id2);
        playTimeText = (TextView) activity.findViewById(R.id.play_time_text);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                progressBar.setOnSeekBarChangeListener(seekListener);
            }
            // A maximum of 1000 makes progress per-mille of the duration; updateProgress and
            // OsdSeekBarListener convert using this same factor.
            progressBar.setMax(1000);
        }
        if (dragProgressBar != null) {
            if (dragProgressBar instanceof SeekBar) {
                dragProgressBar.setOnSeekBarChangeListener(seekListener);
            }
            dragProgressBar.setMax(1000);
        }
        runtimeText = (TextView) activity.findViewById(R.id.videocontrollerseekbarview_runtime_id);
        remainingTimeText = (TextView) activity.findViewById(R.id.videocontrollerseekbarview_remainingtime_id);
        playButton.setOnClickListener(this);
    }

    /**
     * Does nothing before bindViews or while no player control is set. Otherwise it shows the
     * pause icon while playing and the play icon when not.
     */
    public final void updatePlayButton() {
        if (osdLayout != null && playButton != null) {
            if (playerControl != null) {
                if (playerControl.isPlaying()) {
                    playButton.setImageResource(R.drawable.pause_btn_selector);
                } else {
                    playButton.setImageResource(R.drawable.play_btn_selector);
                }
            }
        }
    }

    /**
     * The layout is made visible and the play button focused only on the hidden-to-shown
     * transition. For non-live playback, each call that is not blocked by destroyed also posts an
     * immediate refresh, which starts the once-a-second loop in OsdProgressHandler.
     */
    public final void show() {
        if (!destroyed) {
            if (!osdVisible && osdLayout != null) {
                if (playButton != null) {
                    playButton.requestFocus();
                }
                osdLayout.setVisibility(View.VISIBLE);
                osdVisible = true;
            }
            if (!live) {
                handler.sendEmptyMessage(2);
                updatePlayButton();
            }
        }
    }

    /**
     * quickButton is hidden in both branches; only the two time labels follow the flag.
     */
    public final void setTimeBarVisible(boolean isVisible) {
        if (!isVisible) {
            quickButton.setVisibility(View.GONE);
            runtimeText.setVisibility(View.GONE);
            remainingTimeText.setVisibility(View.GONE);
        } else {
            quickButton.setVisibility(View.GONE);
            runtimeText.setVisibility(View.VISIBLE);
            remainingTimeText.setVisibility(View.VISIBLE);
        }
    }

    public final void setRuntimePadding() {
        // Right padding comes from a dimension resource, converted to whole pixels by the cast.
        runtimeText.setPadding(0, 0, (int) activity.getResources().getDimension(R.dimen.pixel_value_20), 0);
    }

    public final void showScreenSizeButton() {
        screenSizeButton.setVisibility(View.VISIBLE);
    }

    public final void setScreenSizeTag(String tag) {
        if (screenSizeButton != null) {
            screenSizeButton.setTag(tag);
        }
    }

    /**
     * Clearing osdVisible makes the next progress message stop rescheduling itself.
     */
    public final void hide() {
        if (osdLayout != null && osdVisible) {
            osdLayout.setVisibility(View.GONE);
            osdVisible = false;
        }
    }

    /**
     * Returns the player position, or 0 with no view updates when there is no player control or a
     * drag is running. Example: position 30000 of duration 120000 gives 1000 * 30000 / 120000 =
     * 250 on both bars. The bars move only when the duration is positive, which avoids dividing by
     * zero. The stored duration and the labels are updated either way.
     */
    public final long updateProgress() {
        if (playerControl == null || seeking) {
            return 0L;
        } else {
            long currentPosition = playerControl.getCurrentPosition();
            long duration = playerControl.getDuration();
            if (progressBar != null && duration > 0L) {
                final long readyFraction = 1000L * currentPosition / duration;
                progressBar.setProgress((int) readyFraction);
                dragProgressBar.setProgress((int) readyFraction);
            }
            this.duration = duration;
            if (runtimeText != null) {
                runtimeText.setText(ListJoiner.formatTime(duration));
            }
            if (remainingTimeText != null) {
                remainingTimeText.setText(ListJoiner.formatTime(currentPosition));
                // The bubble shows the same position text; this step needs playTimeText and
                // progressBar to be bound.
                updateTimeBubble(ListJoiner.formatTime(currentPosition));
            }
            return currentPosition;
        }
    }

    /**
     * Enables or disables the controls together; dragProgressBar is expected to be bound whenever
     * progressBar is.
     */
    public final void setControlsEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
        if (screenSizeButton != null) {
            screenSizeButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
            dragProgressBar.setEnabled(enabled);
        }
    }

    public final void reportEvent(String eventName) {
        MobclickAgent.onEvent(activity, eventName);
    }

    /**
     * Removes every pending message, which ends the progress loop until show or startUpdates posts
     * again.
     */
    public final void stopUpdates() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removes any queued refresh before scheduling one for a second later, so only one message 2
     * is pending when this returns.
     */
    public final void startUpdates() {
        handler.removeMessages(2);
        seeking = false;
        handler.sendEmptyMessageDelayed(2,
                1000L);
    }

    /**
     * Places playTimeText horizontally over the current progress. The position is the bar's screen
     * x, plus the progress ratio times the drawable width, minus half the label width, plus twice
     * the thumb offset, plus a nudge of 30% of that padding in the left half or 20% in the right
     * half. Example: ratio 0.25, drawable width 800, bar at x 100, label width 60, thumb offset 10
     * give 200 + 100 - 30 + 20 = 290, plus 6 = 296. getWidth reflects the last layout pass, so
     * right after setText it can still be the previous text's width.
     */
    final void updateTimeBubble(String timeText) {
        playTimeText.setText(timeText);
        timeTextWidth = playTimeText.getWidth();
        Drawable progressDrawable = progressBar.getProgressDrawable();
        int progressMax = progressBar.getMax();
        int progressWidth = progressDrawable.getBounds().right;
        double progressRatio = (double) progressBar.getProgress() / progressMax;
        int[] location = new int[2];
        progressBar.getLocationOnScreen(location);
        int seekBarPositionFromLeftOfScreen = location[0]; // Get SeekBar position from the left of the screen
        int paddingFromSeek = progressBar.getThumbOffset() * 2; // twice the thumb offset of the seekBar

        float stickOffset;
        if (progressRatio < 0.5) {
            stickOffset = (float) (paddingFromSeek * 0.3);
        } else {
            stickOffset = (float) (paddingFromSeek * 0.2);
        }

        float xOfProgressEnd = (float) (progressRatio * progressWidth + seekBarPositionFromLeftOfScreen - timeTextWidth / 2) + paddingFromSeek;
        float timeButtonPosition = stickOffset + xOfProgressEnd;  //calculate the time text position with seekBar padding and stick offset
        playTimeText.setX(timeButtonPosition);  //set the time text position
        playTimeText.invalidate();
    }
}
