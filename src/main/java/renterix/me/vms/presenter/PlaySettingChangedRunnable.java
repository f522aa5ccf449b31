/*
 * Applies a PlaySetting to the page chosen by presenter.mode: the display page, the resolution
 * page, or otherwise the chapter page. Each branch acts only when its value is present, and a null
 * setting is ignored.
 */
package renterix.me.vms.presenter;

import org.selvevel.lib.player.PlaySetting;

/**
 * The remote player's play settings changed: the page on screen marks the new display mode,
 * resolution or chapter.
 */
final class PlaySettingChangedRunnable implements Runnable {
	final PlayModePresenter presenter;
	final PlaySetting setting;

	PlaySettingChangedRunnable(PlayModePresenter presenter, PlaySetting setting) {
		this.presenter = presenter;
		this.setting = setting;
	}

	@Override
	public final void run() {
		if (setting == null) {
			return;
		}
		if (presenter.mode == PlayModePresenter.MODE_DISPLAY) {
			if (setting.displayMode != null && presenter.playModeAdapter != null) {
				presenter.selectDisplayModeAdapter(setting.displayMode);
			}
		} else if (presenter.mode == PlayModePresenter.MODE_RESOLUTION) {
			// The resolution page passes quality together with bitrate, and unlike the other two
			// branches it needs no adapter check.
			if (setting.quality != null) {
				presenter.showResolutions(setting.quality, setting.bitrate);
			}
		} else if (setting.chapter > 0 && presenter.playModeAdapter != null) {
			presenter.selectChapter(setting.chapter);
		}
	}
}
