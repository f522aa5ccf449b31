package renterix.me.vms.dialog;

import org.selvevel.lib.core.SubtitleStatus;

final class ApplyOptionalConfigRunnable implements Runnable {
    final SubtitleSettingPopup popup;
    final SubtitleStatus status;

    ApplyOptionalConfigRunnable(SubtitleSettingPopup paramSubtitleSettingPopup, SubtitleStatus paramSubtitleStatus) {
        this.popup = paramSubtitleSettingPopup;
        this.status = paramSubtitleStatus;
    }

    /**
     * A null status leaves the popup unchanged. Unlike ApplyConfigRunnable, position is applied
     * before size here.
     */
    public final void run() {
        if (this.status != null) {
            String str1 = this.status.color;
            SubtitleSettingPopup.setTextColor(this.popup, str1);
            int i = this.status.position;
            SubtitleSettingPopup.setBottomPadding(this.popup, i);
            int k = this.status.size;
            SubtitleSettingPopup.setTextSize(this.popup, k);
            double d = this.status.delay;
            // The delay is passed as its decimal string, e.g. -1.5 becomes "-1.5".
            SubtitleSettingPopup.setDelay(this.popup, String.valueOf("" + d));
        }
    }
}
