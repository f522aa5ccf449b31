/*
 * Keeps the popup's label in step with the user's drag; the player gets one value when the drag
 * ends.
 */
package renterix.me.vms.dialog;

import android.widget.SeekBar;

/**
 * Bottom padding bar of the subtitle popup: progress 0 is padding 1. The label follows a drag; the
 * player gets "subtitlePosition" when the drag ends.
 */
final class PaddingListener implements SeekBar.OnSeekBarChangeListener {
	final SubtitleSettingPopup popup;

	PaddingListener(SubtitleSettingPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Progress 0 shows 1 and 19 shows 20. Changes made by code don't relabel.
			popup.paddingView.setText("" + (progress + 1));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Sent even when the drag left the value unchanged, as text on the same one-based scale as
		// the label.
		popup.player.setProperty("subtitlePosition", "" + (seekBar.getProgress() + 1));
	}
}
