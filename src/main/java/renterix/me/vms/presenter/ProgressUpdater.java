/*
 * UI-thread task that turns one PlayProgress into the seek bar position and the current and total
 * time labels.
 */
package renterix.me.vms.presenter;

import org.selvevel.lib.playto.PlayProgress;

import renterix.me.vms.lib.util.ListJoiner;

final class ProgressUpdater implements Runnable {

    final PlayProgress progress;
    final MovieBarController controller;

    ProgressUpdater(MovieBarController presenter, PlayProgress info) {
        controller = presenter;
        progress = info;
    }

    @Override
    public final void run() {
        if (progress != null) {
            long duration = progress.duration;
            long position = progress.position;
            // A null progress, or a duration of zero or less, leaves the UI unchanged and also
            // avoids dividing by zero.
            if (duration > 0) {
                // Multiplying before dividing keeps precision. For example, position 90000 and
                // duration 5400000 give 90000000 / 5400000, which is 16 out of 1000.
                long pos = 1000 * position / duration;
                controller.seekBar.setProgress((int) pos);
                String currenttime = ListJoiner.formatTime(position);
                if (controller.currentTimeText != null) {
                    controller.currentTimeText.setText(currenttime);
                }
                if (controller.endTimeText != null) {
                    String ltime = ListJoiner.formatTime(duration);
                    controller.endTimeText.setText(ltime);
                }
            }
        }
    }

}
