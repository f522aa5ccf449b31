/*
 * Opens subtitle settings. Each constructor sets only one of the two fields. A presenter-based
 * listener shows a popup, and a panel-based listener logs an analytics event and asks the panel's
 * host to show page 7.
 */
package renterix.me.vms.presenter;

import android.view.View;

import renterix.me.vms.dialog.SubtitleSettingPopup;

final class SubtitleSettingClickListener implements View.OnClickListener {
    /**
     * Null when the listener was built with a presenter.
     */
    final SubtitleSettingPanel owner;
    /** Set instead of owner on the play-to subtitle page: the button opens the subtitle popup. */
    final SubtitlePresenter presenter;

    SubtitleSettingClickListener(SubtitleSettingPanel panel) {
        this.owner = panel;
        this.presenter = null;
    }

    SubtitleSettingClickListener(SubtitlePresenter presenter) {
        this.owner = null;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // The presenter branch returns early, which also keeps the null owner field from being
        // dereferenced.
        if (this.presenter != null) {
            new SubtitleSettingPopup(this.presenter.activity).showAt(view.getRootView());
            return;
        }
        this.owner.trackEvent("subtile_setting_click");
        if (this.owner.settingsProvider != null) {
            this.owner.settingsProvider.showPage(7);
        }
    }
}
