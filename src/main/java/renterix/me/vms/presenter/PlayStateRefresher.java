/*
 * Refreshes the play-to screen from the controller's stored state, calling release first when
 * needRelease is set. State 0, the code PlayStateRunnable uses for loading and playing, shows the
 * pause button. The controls are then enabled and the device name shown.
 */
package renterix.me.vms.presenter;

import renterix.mgge.qjinzsdffdgsfd.R;

final class PlayStateRefresher implements Runnable {

    final PlayToController playController;
    PlayStateRefresher(PlayToController playController) {
        this.playController = playController;
    }

    @Override
    public final void run() {
        if (playController.needRelease) {
            playController.release();
        }
        playController.playState = playController.controller.getState();
        if (playController.playState == 0) {
            playController.playPauseButton.setImageResource(R.drawable.btn_playto_pause_selector);
        }
        playController.setControlsEnabled(true);
        PlayToController.showDeviceName(playController);
    }
}
