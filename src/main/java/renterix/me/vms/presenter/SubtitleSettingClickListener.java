package renterix.me.vms.presenter;

import android.view.View;

final class SubtitleSettingClickListener implements View.OnClickListener {
    final SubtitleSettingPanel owner;

    SubtitleSettingClickListener(SubtitleSettingPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        this.owner.trackEvent("subtile_setting_click");
        if (this.owner.settingsProvider != null) {
            // The event is tracked even without a provider. Page 7 opens only when a provider is
            // set.
            this.owner.settingsProvider.showPage(7);
        }
    }
}
