/*
 * Turns a choice in the five-button color RadioGroup into a color string and writes it to the
 * popup's player as the "subtitleColor" property at once, with no confirm step.
 */
package renterix.me.vms.dialog;

import android.widget.RadioGroup;

import renterix.mgge.qjinzsdffdgsfd.R;

final class ColorOptionListener implements RadioGroup.OnCheckedChangeListener {
    final SubtitleSettingPopup popup;

    ColorOptionListener(SubtitleSettingPopup paramSubtitleSettingPopup) {
        this.popup = paramSubtitleSettingPopup;
    }

    public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
        // Kept when the checked id is none of the five buttons, so the player always receives a
        // color string.
        String str = "#ffffff";
        if (paramInt == R.id.color_white) {
            // Ids map to colorNames indexes 0 to 4 in the order white, gray, yellow, green, blue.
            str = SubtitleSettingPopup.colorNames[0];
        } else if (paramInt == R.id.color_gray) {
            str = SubtitleSettingPopup.colorNames[1];
        } else if (paramInt == R.id.color_yellow) {
            str = SubtitleSettingPopup.colorNames[2];
        } else if (paramInt == R.id.color_green) {
            str = SubtitleSettingPopup.colorNames[3];
        } else if (paramInt == R.id.color_blue) {
            str = SubtitleSettingPopup.colorNames[4];
        }
        this.popup.player.setProperty("subtitleColor", str);
    }
}
