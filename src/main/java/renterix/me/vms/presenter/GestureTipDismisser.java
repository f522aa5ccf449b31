/*
 * Click listener that hides the gesture tip image and records the dismissal by storing 1 under the
 * "gesture_tip" preference key.
 */
package renterix.me.vms.presenter;

import android.view.View;
import android.widget.ImageView;

import renterix.me.vms.common.PrefsHelper;

final class GestureTipDismisser implements View.OnClickListener {
    final PlayToController playController;
    final ImageView tipView;

    GestureTipDismisser(final PlayToController playController, ImageView iv) {
        this.playController = playController;
        this.tipView = iv;
    }

    @Override
    public final void onClick(View v) {
        tipView.setVisibility(View.GONE);
        PrefsHelper.putInt("gesture_tip", 1);
    }
}
