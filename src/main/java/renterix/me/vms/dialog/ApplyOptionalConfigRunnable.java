/*
 * Applies a SubtitleStatus to a SubtitleSettingPopup when run, through the same static setters as
 * ApplyConfigRunnable but in the order color, padding, size, delay.
 */
package renterix.me.vms.dialog;

import org.selvevel.lib.core.SubtitleStatus;

final class ApplyOptionalConfigRunnable implements Runnable {
    final SubtitleSettingPopup popup;
    final SubtitleStatus status;

    ApplyOptionalConfigRunnable(SubtitleSettingPopup settingPopup, SubtitleStatus subtitleStatus) {
        this.popup = settingPopup;
        this.status = subtitleStatus;
    }

    public final void run() {
        // A null status changes nothing, so the popup keeps whatever values it already shows.
        if (this.status != null) {
            String color = this.status.color;
            SubtitleSettingPopup.setTextColor(this.popup, color);
            int position = this.status.position;
            SubtitleSettingPopup.setBottomPadding(this.popup, position);
            int size = this.status.size;
            SubtitleSettingPopup.setTextSize(this.popup, size);
            double delay = this.status.delay;
            // As in ApplyConfigRunnable, concatenation renders the delay, for example 0.5 as
            // "0.5".
            SubtitleSettingPopup.setDelay(this.popup, String.valueOf("" + delay));
        }
    }
}
