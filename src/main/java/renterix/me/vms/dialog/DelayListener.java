/*
 * Keeps the popup's delay label in step during a drag and sends the value to the player once, on
 * release.
 */
package renterix.me.vms.dialog;

import android.widget.SeekBar;

/**
 * Delay bar of the subtitle popup: progress p is delayNames[p], (p - 20) / 10 seconds. The label
 * follows a drag; the player gets "subtitleDelay" in seconds when the drag ends.
 */
final class DelayListener implements SeekBar.OnSeekBarChangeListener {
	final SubtitleSettingPopup popup;

	DelayListener(SubtitleSettingPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Only user changes relabel, so a setProgress from code leaves the label as the popup
			// set it.
			popup.delayView.setText(SubtitleSettingPopup.delayNames[progress]);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Float division keeps the tenths: progress 35 sends "1.5" and 0 sends "-2.0".
		popup.player.setProperty("subtitleDelay", String.valueOf((seekBar.getProgress() - 20) / 10.0f));
	}
}
