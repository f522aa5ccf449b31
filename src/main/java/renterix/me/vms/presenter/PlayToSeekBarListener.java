/*
 * Turns a seek-bar release into a remote "seek" command. While the user drags, progress polling is
 * paused by dropping the controller's handler message 0; after release, progress is asked for
 * again.
 */
package renterix.me.vms.presenter;

import android.widget.SeekBar;

/**
 * Seeking on the play-to bar: while dragging the polling stops; on release the remote player is
 * sent "seek" with the position in milliseconds (the bar runs 0..1000 over the duration).
 */
final class PlayToSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayToController controller;

	PlayToSeekBarListener(PlayToController controller) {
		this.controller = controller;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Removing message 0 keeps the periodic refresh from moving the thumb under the finger.
		controller.handler.removeMessages(0);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (controller.duration > 0) {
			// Multiplying before dividing keeps precision in long arithmetic: a 120000 ms duration
			// at progress 250 gives 120000*250/1000 = 30000 ms.
			long position = controller.duration * seekBar.getProgress() / 1000L;
			controller.controller.sendCommand("seek", String.valueOf(position));
		}
		// Called even when the duration is unknown (0), so polling always resumes after a drag.
		controller.requestProgress();
	}
}
