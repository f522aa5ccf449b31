/*
 * Keeps the size label current and sends each user change straight to the session controller.
 */
package renterix.me.vms.dialog;

import android.widget.SeekBar;

import renterix.me.vms.presenter.VideoSettingController;

/**
 * Subtitle text size: progress 0 is size 16.
 */
final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SubtitleSettingsFragment fragment;

	SizeSeekBarListener(SubtitleSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The label and the value share the offset 16; progress 4, for example, is size 20.
		fragment.sizeText.setText(String.valueOf(progress + 16));
		VideoSettingController controller = fragment.host == null ? null : fragment.host.getSession();
		// Only user changes with a live session are sent, so setting the bar from code to show the
		// current size writes nothing back.
		if (fromUser && controller != null) {
			controller.setSubtitleSize(progress + 16);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
