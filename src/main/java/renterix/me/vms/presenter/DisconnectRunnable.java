/*
 * Puts the play-to screen into its disconnected state. It flags the controller for release, hides
 * the content and connecting views, shows the shared warning layout with the disconnect message
 * and disables the controls.
 */
package renterix.me.vms.presenter;

import android.view.View;

import renterix.mgge.qjinzsdffdgsfd.R;

final class DisconnectRunnable implements Runnable {
    final PlayToController playController;
    DisconnectRunnable(PlayToController playController) {
        this.playController = playController;
    }

    @Override
    public final void run() {
        PlayToController.markNeedRelease(playController);
        playController.contentView.setVisibility(View.GONE);
        playController.connectingView.setVisibility(View.GONE);
        PlayToController.playtoWarningLayout.setVisibility(View.VISIBLE);
        playController.warningText.setText(R.string.prompt_toast_disconnect_server);
        playController.setControlsEnabled(false);
    }
}
