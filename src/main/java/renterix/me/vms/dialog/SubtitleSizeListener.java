/*
 * Tracks the size seek bar of SubtitleSettingPopup: the size label follows the thumb while the
 * user drags, and the player's "subtitleSize" property is written once the drag ends.
 */
package renterix.me.vms.dialog;

import android.widget.SeekBar;

final class SubtitleSizeListener implements SeekBar.OnSeekBarChangeListener {
    final SubtitleSettingPopup popup;

    SubtitleSizeListener(SubtitleSettingPopup paramSubtitleSettingPopup) {
        this.popup = paramSubtitleSettingPopup;
    }

    public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
        // Changes made by code through setProgress come with fromUser false and leave the label
        // alone.
        if (paramBoolean) {
            // progress 0 stands for text size 16
            this.popup.textSizeView.setText("" + (paramInt + 16));
        }
    }

    public final void onStartTrackingTouch(SeekBar paramSeekBar) {
    }

    /**
     * The value is sent only when tracking stops, so one drag makes one player update; progress 4
     * sends "20".
     */
    public final void onStopTrackingTouch(SeekBar paramSeekBar) {
        int i = paramSeekBar.getProgress();
        this.popup.player.setProperty("subtitleSize", "" + (i + 16));
    }
}
