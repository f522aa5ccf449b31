/*
 * Puts the play-to screen into its error state. Pending progress polls are cancelled, state 4 is
 * stored on both controllers, all controls except play/pause are disabled, and the error text
 * shows in the shared warning layout.
 */
package renterix.me.vms.presenter;

import android.view.View;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The remote player failed: polling stops, the error shows, and the play button (state 4) starts
 * the play-to again.
 */
final class PlayErrorRunnable implements Runnable {
	final PlayToController controller;

	PlayErrorRunnable(PlayToController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// Message 0 is the progress poll in PlayToHandler; removing it stops polling until play is
		// pressed.
		controller.handler.removeMessages(0);
		controller.playState = 4;
		controller.controller.setState(controller.playState);
		controller.connectingView.setVisibility(View.GONE);
		controller.setControlsEnabled(false);
		controller.playPauseButton.setEnabled(true);
		controller.playPauseButton.setImageResource(R.drawable.btn_playto_paly_selector);
		controller.warningText.setText(R.string.playto_play_error);
		PlayToController.playtoWarningLayout.setVisibility(View.VISIBLE);
	}
}
