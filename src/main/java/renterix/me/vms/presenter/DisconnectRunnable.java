package renterix.me.vms.presenter;

import android.view.View;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Puts the player screen into its disconnected look: controls and loading hidden, disconnect
 * message shown.
 */
final class DisconnectRunnable implements Runnable {
    final PlayController playController;
    DisconnectRunnable(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public final void run() {
        PlayController.resetPlayUi(playController);
        // controlsLayout is static, so it is reached through the class rather than the instance.
        PlayController.controlsLayout.setVisibility(View.GONE);
        playController.loadingView.setVisibility(View.GONE);
        playController.messageText.setVisibility(View.VISIBLE);
        playController.messageText.setText(R.string.prompt_toast_disconnect_server);
        playController.showControls(false);
    }
}
