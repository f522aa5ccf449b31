/*
 * Logs an analytics event for the online subtitle button and, if the panel has a settings host,
 * asks that host to show page 4.
 */
package renterix.me.vms.presenter;

import android.view.View;

final class OnlineSubtitleClickListener implements View.OnClickListener {
    final SubtitleSettingPanel owner;

    OnlineSubtitleClickListener(SubtitleSettingPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        this.owner.trackEvent("online_subtile_click");
        if (this.owner.settingsProvider != null) {
            this.owner.settingsProvider.showPage(4);
        }
    }
}
