/*
 * Applies one progress report to the play-to screen by passing its duration and position to
 * updateProgress; a null report is ignored.
 */
package renterix.me.vms.presenter;

import org.selvevel.lib.playto.PlayProgress;

final class SeekRunnable implements Runnable {
    final PlayToController playController;
    final PlayProgress progress;
    SeekRunnable(PlayToController playController, PlayProgress progress) {
        this.playController = playController;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (progress != null) {
            long curposition = progress.position;
            long length = progress.duration;
            PlayToController.updateProgress(playController, length, curposition);
        }
    }
}
