/*
 * Keeps the delay label current and sends each user change straight to the session controller.
 */
package renterix.me.vms.dialog;

import android.widget.SeekBar;

import renterix.me.vms.presenter.VideoSettingController;

/**
 * Subtitle delay: progress p is (p - 20) / 10 seconds, labelled by delayLabels[p].
 */
final class DelaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SubtitleSettingsFragment fragment;

	DelaySeekBarListener(SubtitleSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The label follows every change, so delayLabels needs an entry for each progress value up
		// to the bar's max.
		fragment.delayText.setText(SubtitleSettingsFragment.delayLabels[progress]);
		VideoSettingController controller = fragment.host == null ? null : fragment.host.getSession();
		if (fromUser && controller != null) {
			// Progress 5 sends -1.5 s and 20 sends 0. Changes made by code, or made with no host
			// or session, send nothing.
			controller.setSubtitleDelay((progress - 20) / 10.0f);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
