/*
 * Sends the color picked in SubtitleSettingsFragment's radio group to the host's
 * VideoSettingController as soon as the checked button changes. Button ids map to the fragment's
 * colors array in order, for example the yellow id to "#ffff00". When the host or its session is
 * missing, the choice is dropped.
 */
package renterix.me.vms.dialog;

import android.widget.RadioGroup;

import renterix.me.vms.presenter.VideoSettingController;
import renterix.mgge.qjinzsdffdgsfd.R;

final class SubtitleColorListener implements RadioGroup.OnCheckedChangeListener
{
    final SubtitleSettingsFragment fragment;

    SubtitleColorListener(SubtitleSettingsFragment paramSubtitleSettingsFragment)
    {
        this.fragment = paramSubtitleSettingsFragment;
    }

    public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
    {
        // Kept when the id matches none of the five buttons, which is the same value as colors[0].
        String str = "#ffffff";

        if (paramInt == R.id.color_white)
        {
            str = SubtitleSettingsFragment.colors[0];
        }
        else if (paramInt == R.id.color_gray)
        {
            str = SubtitleSettingsFragment.colors[1];
        }
        else if (paramInt == R.id.color_yellow)
        {
            str = SubtitleSettingsFragment.colors[2];
        }
        else if (paramInt == R.id.color_green)
        {
            str = SubtitleSettingsFragment.colors[3];
        }
        else if (paramInt == R.id.color_blue)
        {
            str = SubtitleSettingsFragment.colors[4];
        }

        // With no host or no session, the choice only changes the radio button and is never
        // stored.
        if (this.fragment.host != null)
        {
            VideoSettingController videoSettingController = this.fragment.host.getSession();
            if (videoSettingController != null)
                videoSettingController.setSubtitleColor(str);
        }
    }
}
