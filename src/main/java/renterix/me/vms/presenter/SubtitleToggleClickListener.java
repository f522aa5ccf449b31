/*
 * Flips the player's subtitle visibility through the controller's ICorePlayerSetting and shows the
 * new value on the panel's hide icon and toggle text.
 */
package renterix.me.vms.presenter;

import android.view.View;

import org.selvevel.player.controller.ICorePlayerSetting;

/**
 * Turns the player's subtitles on or off and shows the state on the toggle (the hidden icon and
 * the selected text mean off).
 */
final class SubtitleToggleClickListener implements View.OnClickListener {
	final SubtitleSettingPanel owner;
	final VideoSettingController controller;

	SubtitleToggleClickListener(SubtitleSettingPanel panel, VideoSettingController controller) {
		this.owner = panel;
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		ICorePlayerSetting setting = controller.getSubtitleSetting();
		if (setting == null) {
			return;
		}
		// The current value is read and inverted, so each click toggles. A null setting leaves
		// both the player and the views as they are.
		boolean visible = !setting.getSubtitleVisible();
		setting.setSubtitleVisible(visible);
		owner.hideSubtitleIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
		owner.toggleText.setSelected(!visible);
	}
}
