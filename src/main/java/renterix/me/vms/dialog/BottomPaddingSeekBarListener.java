/*
 * Keeps the padding label in step with the bar and sends user changes to the session controller at
 * once.
 */
package renterix.me.vms.dialog;

import android.widget.SeekBar;

import renterix.me.vms.presenter.VideoSettingController;

/**
 * Subtitle distance from the bottom in percent: progress 0 is 1.
 */
final class BottomPaddingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SubtitleSettingsFragment fragment;

	BottomPaddingSeekBarListener(SubtitleSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The label follows every change, including setProgress from code; progress 9, for
		// example, shows 10.
		fragment.paddingText.setText(String.valueOf(progress + 1));
		VideoSettingController controller = fragment.host == null ? null : fragment.host.getSession();
		// Only user drags reach the controller, so restoring a saved value with setProgress
		// doesn't write it back. Nothing is sent when there is no host or session.
		if (fromUser && controller != null) {
			controller.setSubtitleBottom(progress + 1);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
