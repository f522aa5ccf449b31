/*
 * Records the "external_subtile_click" event, then asks the panel's settingsProvider for page 3;
 * with no provider, only the event is recorded.
 */
package renterix.me.vms.presenter;

import android.view.View;

/**
 * Opens the external subtitle file page (page 3) of the settings dialog.
 */
final class ExternalSubtitleClickListener implements View.OnClickListener {
	final SubtitleSettingPanel owner;

	ExternalSubtitleClickListener(SubtitleSettingPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void onClick(View view) {
		this.owner.trackEvent("external_subtile_click");
		if (this.owner.settingsProvider != null) {
			this.owner.settingsProvider.showPage(3);
		}
	}
}
