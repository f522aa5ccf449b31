/*
 * Copies each field of a SubtitleConfig onto a SubtitleSettingPopup through its static setters in
 * the order color, size, bottom padding, delay; wrapping the work in a Runnable lets it be posted
 * and run later rather than at construction.
 */
package renterix.me.vms.dialog;

import org.selvevel.lib.core.SubtitleConfig;

final class ApplyConfigRunnable implements Runnable {
    final SubtitleSettingPopup popup;
    final SubtitleConfig config;

    ApplyConfigRunnable(SubtitleSettingPopup settingPopup, SubtitleConfig subtitleConfig) {
        this.popup = settingPopup;
        this.config = subtitleConfig;
    }

    public final void run() {
        String color = this.config.color;
        int size = this.config.size;
        int position = this.config.position;
        double delay = this.config.delay;
        SubtitleSettingPopup.setTextColor(this.popup, color);
        SubtitleSettingPopup.setTextSize(this.popup, size);
        SubtitleSettingPopup.setBottomPadding(this.popup, position);
        // The double delay is turned into text by string concatenation, so a delay of 1.5 is
        // passed as "1.5" and -2.0 as "-2.0".
        SubtitleSettingPopup.setDelay(this.popup, String.valueOf("" + delay));
    }
}
