package renterix.me.vms.dialog;

import org.selvevel.lib.core.SubtitleConfig;

/**
 * Copies a SubtitleConfig's color, size, position and delay into the popup, in that order.
 */
final class ApplyConfigRunnable implements Runnable {
    final SubtitleSettingPopup popup;
    final SubtitleConfig config;

    ApplyConfigRunnable(SubtitleSettingPopup paramSubtitleSettingPopup, SubtitleConfig paramSubtitleConfig) {
        this.popup = paramSubtitleSettingPopup;
        this.config = paramSubtitleConfig;
    }

    public final void run() {
        String str1 = this.config.color;
        int i = this.config.size;
        int j = this.config.position;
        double d = this.config.delay;
        SubtitleSettingPopup.setTextColor(this.popup, str1);
        SubtitleSettingPopup.setTextSize(this.popup, i);
        SubtitleSettingPopup.setBottomPadding(this.popup, j);
        // The delay goes through string concatenation, so 0.5 becomes "0.5" and 0 becomes "0.0".
        SubtitleSettingPopup.setDelay(this.popup, String.valueOf("" + d));
    }
}
