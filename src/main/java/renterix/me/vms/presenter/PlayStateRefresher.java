package renterix.me.vms.presenter;

import renterix.mgge.qjinzsdffdgsfd.R;

final class PlayStateRefresher implements Runnable {

    final PlayController playController;
    PlayStateRefresher(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public final void run() {
        // A pending release runs before the state is read back.
        if (playController.needsRelease) {
            playController.release();
        }
        // playState is re-read from the state machine. Only state 0 switches the button to the
        // pause image; other states keep the current image.
        playController.playState = playController.stateMachine.getState();
        if (playController.playState == 0) {
            playController.playButton.setImageResource(R.drawable.btn_playto_pause_selector);
        }
        playController.showControls(true);
        PlayController.refreshPlayState(playController);
    }
}
