/*
 * A drop-down menu for a channel screen that reuses two radio buttons in one of two modes chosen
 * by setMenuMode. In display mode they pick tile or list, stored under "tiled_display" and
 * announced with "channel_detail_show_mode_changed". In sort mode they pick name or add time,
 * handed to the inherited applySortChoice. bindMenuViews must run first, because setMenuMode and
 * onClick use the views it binds. onClick routes each tap by the menuMode flag.
 */
package renterix.me.vms.presenter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;

import renterix.me.vms.common.PrefsHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class ChannelSortMenu extends BaseFilterController implements View.OnClickListener {

    private RadioButton topRadio;
    private RadioButton bottomRadio;
    private RadioButton rightButton;

    private Drawable checkedDrawable;
    private boolean tiled;
    private boolean menuMode;

    public ChannelSortMenu(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * btnLeft comes from BaseFilterController. The right button is hidden in both modes.
     */
    public final void bindMenuViews(View rootView) {
        topRadio = (RadioButton) rootView.findViewById(R.id.rbtn_top);
        bottomRadio = (RadioButton) rootView.findViewById(R.id.rbtn_bottom);
        topRadio.setOnClickListener(this);
        bottomRadio.setOnClickListener(this);
        rightButton = (RadioButton) rootView.findViewById(R.id.btn_right);
        rightButton.setVisibility(View.GONE);
        btnLeft = (RadioButton) rootView.findViewById(R.id.btn_left);
    }

    public final void setMenuMode(boolean mode) {
        menuMode = mode;
        if (mode) {
            // Bounds must be set because setCompoundDrawables, unlike the IntrinsicBounds variant,
            // draws nothing for a drawable that has none.
            checkedDrawable = activity.getResources().getDrawable(R.drawable.menu_child_choosed);
            checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
            btnLeft.setText(R.string.show_mode);
            topRadio.setText(R.string.tile);
            bottomRadio.setText(R.string.list);

            // Defaults to true, so tile is marked when nothing is stored.
            tiled = PrefsHelper.getBoolean("tiled_display", true);
            if (tiled) {
                topRadio.setCompoundDrawables(null, null, checkedDrawable, null);
            } else {
                bottomRadio.setCompoundDrawables(null, null, checkedDrawable, null);
            }

        } else {
            initialize(4);
            btnLeft.setText(R.string.filtrate);
            topRadio.setText(R.string.name);
            bottomRadio.setText(R.string.add_time);
            // The arrow points ascending when orderBy is 1 and descending otherwise. sortType 2
            // marks the name button and 1 marks the add-time button, and any other value leaves
            // both unmarked.
            Drawable drawable = loadDrawable(orderBy == 1 ? R.drawable.menu_sort_asc : R.drawable.menu_sort_desc);
            if (sortType == 2) {
                topRadio.setChecked(true);
                topRadio.setCompoundDrawables(null, null, drawable, null);
            } else if (sortType == 1) {
                bottomRadio.setChecked(true);
                bottomRadio.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    public static void refreshDisplayMode() {
    }

    /**
     * Request errors are ignored by this menu.
     */
    @Override
    public final void onRequestError(Exception e, String tag) {

    }

    @Override
    public final void onClick(View v) {
        if (menuMode) {
            switch (v.getId()) {
                case R.id.rbtn_top:
                    // Tapping the option that is already chosen returns early, with no preference
                    // write and no event.
                    if (!tiled) {
                        tiled = true;
                        topRadio.setCompoundDrawables(null, null, checkedDrawable, null);
                        bottomRadio.setCompoundDrawables(null, null, null, null);
                    } else {
                        return;
                    }
                    break;
                case R.id.rbtn_bottom:
                    if (tiled) {
                        tiled = false;
                        bottomRadio.setCompoundDrawables(null, null, checkedDrawable, null);
                        topRadio.setCompoundDrawables(null, null, null, null);
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Reached after a real change of mode, and also for any other clicked id through the
            // default branch.
            PrefsHelper.putBoolean("tiled_display", tiled);
            postEvent("channel_detail_show_mode_changed", null);
        } else {
            switch (v.getId()) {
                case R.id.rbtn_top:
                    // Only the other button's arrow is cleared here. The sort types 2 (name) and 1
                    // (add time) match the mapping in setMenuMode.
                    bottomRadio.setCompoundDrawables(null, null, null, null);
                    applySortChoice("channel_sort_key", "channel_orderby_key", "channel_main_sort_mode_changed", 2, v);
                    break;
                case R.id.rbtn_bottom:
                    topRadio.setCompoundDrawables(null, null, null, null);
                    applySortChoice("channel_sort_key", "channel_orderby_key", "channel_main_sort_mode_changed", 1, v);
                    break;
                default:
                    break;
            }
        }

    }

}
