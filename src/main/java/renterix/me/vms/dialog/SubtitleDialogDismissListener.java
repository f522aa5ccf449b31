/*
 * When the subtitle settings popup closes, it resets the popup's shown state and removes the
 * popup's player listener, so the player stops reporting to a popup that is gone.
 */
package renterix.me.vms.dialog;

import android.widget.PopupWindow;

final class SubtitleDialogDismissListener implements PopupWindow.OnDismissListener {
    final SubtitleSettingPopup popup;

    SubtitleDialogDismissListener(SubtitleSettingPopup paramSubtitleSettingPopup) {
        this.popup = paramSubtitleSettingPopup;
    }

    public final void onDismiss() {
        SubtitleSettingPopup.resetShown(this.popup);
        this.popup.player.setPlayerListener(null);
    }
}
