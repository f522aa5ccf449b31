/*
 * Handles user drags on both OsdController seek bars. While a drag runs, it stops the progress
 * loop, swaps the normal bar for the drag bar with a pressed thumb and shows the time bubble. On
 * release it seeks the player and restores the normal bar. It reads and writes the controller's
 * package-visible fields directly, and shares the seeking flag with OsdProgressHandler.
 */
package renterix.me.vms.ui.view;

import android.view.View;
import android.widget.SeekBar;

import renterix.me.vms.callback.PlayerCallback;
import renterix.me.vms.lib.util.ListJoiner;
import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

final class OsdSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OsdController view;

    OsdSeekBarListener(OsdController controller) {
        this.view = controller;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Setting seeking first makes any refresh that still runs return without moving the bars;
        // for non-live playback the queued refresh is also removed.
        this.view.seeking = true;
        this.view.reportEvent("progressbar_seek");
        if (!this.view.live) {
            this.view.handler.removeMessages(2);
        }

        if (this.view.playerListener != null) {
            this.view.playerListener.onInteractionStart();
        }

        this.view.progressBar.setThumb(this.view.activity.getResources().getDrawable(R.drawable.play_pressed));
        this.view.dragProgressBar.setThumb(this.view.activity.getResources().getDrawable(R.drawable.play_pressed));
        // The visible bar switches to dragProgressBar; both bars use this listener, so the same
        // callbacks serve whichever bar is touched.
        this.view.progressBar.setVisibility(View.GONE);
        this.view.dragProgressBar.setVisibility(View.VISIBLE);
        this.view.playTimeText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        // Only user changes are handled, which ignores the setProgress calls made here and by
        // updateProgress. Example: progress 250 with duration 120000 gives 30000 ms, shown in the
        // bubble and in the position label.
        if (fromuser) {
            view.progressBar.setProgress(progress);
            view.dragProgressBar.setProgress(progress);
            if (!this.view.live) {
                long duration = this.view.duration;
                long timeVal = duration * progress / 1000L;
                String time = ListJoiner.formatTime(timeVal);
                Logger.log("OsdControlView", "time" + time + "onProgressChanged");
                this.view.updateTimeBubble(time);
                if (this.view.remainingTimeText != null) {
                    this.view.remainingTimeText.setText(time);
                }
                if (view.runtimeText != null) {
                    this.view.runtimeText.setText(ListJoiner.formatTime(duration));
                }

            } else {

                // Live playback shows the same time, computed from the same stored duration,
                // without the log line.
                long timeVal = this.view.duration * progress / 1000L;
                String time = ListJoiner.formatTime(timeVal);
                this.view.updateTimeBubble(time);
                if (this.view.remainingTimeText != null) {
                    this.view.remainingTimeText.setText(time);
                }
                if (view.runtimeText != null) {
                    this.view.runtimeText.setText(ListJoiner.formatTime(this.view.duration));
                }

            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // For non-live playback, converts the final bar position to milliseconds and seeks, but
        // never later than 10 seconds before the end. Example: duration 120000 and progress 950
        // give 114000, which is moved back to 120000 - 10000 = 110000. Media shorter than 10
        // seconds always seeks to 0. For non-live playback seeking stays set here until
        // startUpdates clears it.
        if (this.view.playerListener != null) {
            this.view.playerListener.onInteractionStart();
            this.view.playerListener.onInteractionEnd();
        }

        if (!this.view.live) {
            long newPosition = this.view.duration * seekBar.getProgress() / 1000L;
            int position = (int) newPosition;
            Logger.log("OsdControlView", "mDuration" + view.duration + "onStopTrackingTouchpos" + position);
            // keep the seek target at least 10 seconds before the end
            if (view.duration - position < 10000L) {
                if (view.duration < 10000L) {
                    position = 0;
                } else {
                    position = (int) (view.duration - 10000L);
                }
            }
            OsdController controller = this.view;
            // A drag on non-live playback requires a player control to be set before the user can
            // release the bar.
            controller.playerControl.seekTo(position);
        } else if (this.view.playerCallback != null) {
            long duration = this.view.duration;
            seekBar.getProgress();
            PlayerCallback callback = this.view.playerCallback;
            this.view.seeking = false;

        }

        // Both bars return to their resting state whether or not a seek happened: normal bar
        // visible with a transparent thumb, drag bar and bubble hidden.
        this.view.progressBar.setVisibility(View.VISIBLE);
        this.view.dragProgressBar.setVisibility(View.GONE);
        this.view.playTimeText.setVisibility(View.INVISIBLE);
        this.view.progressBar.setThumb(this.view.activity.getResources().getDrawable(R.drawable.play_transparent));
        this.view.dragProgressBar.setThumb(this.view.activity.getResources().getDrawable(R.drawable.play_transparent));
    }
}
