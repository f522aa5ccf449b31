/*
 * Wraps the player title bar views of an activity. bindViews looks them up by id and must run
 * before the other methods, which use the stored references.
 */
package renterix.me.vms.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class TitleBar {
    private TextView titleText;
    private DigitalClock digitalClock;
    public RelativeLayout titleLayout;
    private ImageButton backButton;
    private ImageButton settingButton;

    public final void bindViews(Activity activity) {
        titleLayout = (RelativeLayout) activity.findViewById(R.id.player_title_layout);
        backButton = (ImageButton) activity.findViewById(R.id.left_back);
        titleText = (TextView) activity.findViewById(R.id.tv_title_name);
        digitalClock = (DigitalClock) activity.findViewById(R.id.digitalclock_id);
        settingButton = (ImageButton) activity.findViewById(R.id.title_button_setting);
    }

    /**
     * Back and setting buttons share one listener, so it has to tell them apart itself.
     */
    public final void setButtonListener(View.OnClickListener clickListener) {
        backButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
    }


    /**
     * The back button and the layout itself stay visible.
     */
    public final void hideTitleItems() {
        titleText.setVisibility(View.GONE);
        digitalClock.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
    }

    public final void setTitle(String title) {
        titleText.setText(title);
    }

    public final void setSettingEnabled(boolean settingEnabled) {
        // Unlike the other methods, this tolerates a missing setting button; findViewById returns
        // null when the id is absent, and the field is null before bindViews runs.
        if (settingButton != null) {
            settingButton.setEnabled(settingEnabled);
        }
    }
}
