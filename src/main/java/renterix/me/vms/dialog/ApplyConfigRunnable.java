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
        String str2 = str1;
        SubtitleSettingPopup.access$2300(this.popup, str2);
        int k = i;
        SubtitleSettingPopup.access$2100(this.popup, k);
        int m = j;
        SubtitleSettingPopup.access$2600(this.popup, m);
        // The delay goes through string concatenation, so 0.5 becomes "0.5" and 0 becomes "0.0".
        SubtitleSettingPopup.access$2700(this.popup, String.valueOf("" + d));
    }
}
