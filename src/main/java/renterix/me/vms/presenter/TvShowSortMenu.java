/*
 * Drives the TV show sort menu, where four radio buttons each pick a sort type and the checked one
 * shows an ascending or descending icon. bindViews4 must run before any click, since onClick uses
 * the radio fields it sets; it checks the button matching the inherited sortType and gives it the
 * icon for orderBy. A click resets the other three buttons to the normal icon and passes the
 * choice to applySortChoice with the tvshow keys and the type number.
 */
package renterix.me.vms.presenter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class TvShowSortMenu extends BaseFilterController implements
        View.OnClickListener {

    private RadioButton nameRadio;
    private RadioButton addTimeRadio;
    private RadioButton modifyNameRadio;
    private RadioButton gradeRadio;

    public TvShowSortMenu(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public final void refreshDisplayMode() {
        initialize(1);
    }

    public final void bindViews4(View view) {
        bindViews(view);

        nameRadio = (RadioButton) view.findViewById(R.id.rb_type_name);
        addTimeRadio = (RadioButton) view.findViewById(R.id.rb_type_addtime);
        modifyNameRadio = (RadioButton) view
                .findViewById(R.id.rb_modify_name);
        gradeRadio = (RadioButton) view.findViewById(R.id.rb_type_grade);
        // Each button routes its clicks to onClick below.
        nameRadio.setOnClickListener(this);
        addTimeRadio.setOnClickListener(this);
        modifyNameRadio.setOnClickListener(this);
        gradeRadio.setOnClickListener(this);
        // orderBy 1 selects the ascending icon and any other value the descending one; a sortType
        // outside 1, 2, 3 and 5 leaves every button unchecked and without an icon.
        Drawable sortIcon = loadDrawable((orderBy == 1) ? R.drawable.menu_sort_asc : R.drawable.menu_sort_desc);
        // Sort types: 1 add time, 2 name, 3 grade, 5 modified name.
        if (sortType == 2) {
            nameRadio.setChecked(true);
            nameRadio.setCompoundDrawables(null, null, sortIcon, null);
        } else if (sortType == 1) {
            addTimeRadio.setChecked(true);
            addTimeRadio.setCompoundDrawables(null, null, sortIcon, null);
        } else if (sortType == 5) {
            modifyNameRadio.setChecked(true);
            modifyNameRadio.setCompoundDrawables(null, null, sortIcon, null);
        } else if (sortType == 3) {
            gradeRadio.setChecked(true);
            gradeRadio.setCompoundDrawables(null, null, sortIcon, null);
        }
    }

    @Override
    public final void enableToast() {
        super.enableToast();
    }

    @Override
    public final void disableToast() {
        super.disableToast();
    }

    /**
     * Request errors are ignored by this menu.
     */
    @Override
    public final void onRequestError(Exception error, String method) {
    }

    public static void toggleDisplayMode() {
    }

    public static void emptyHook2() {

    }

    @Override
    public final void onClick(View view) {
        // The inherited click handling runs first, before any icons here are reset.
        super.onClick(view);
        // Only the three buttons not clicked are reset; the clicked button's icon is not changed
        // in this method.
        Drawable normalIcon = loadDrawable(R.drawable.menu_sort_desc_normal);
        switch (view.getId()) {
            case R.id.rb_type_name:
                addTimeRadio.setCompoundDrawables(null, null, normalIcon, null);
                modifyNameRadio.setCompoundDrawables(null, null, normalIcon, null);
                gradeRadio.setCompoundDrawables(null, null, normalIcon, null);
                // Each case passes the same type number that bindViews4 tests sortType against, so
                // type and button stay paired.
                applySortChoice("tvshow_sort_key", "tvshow_orderby_key", "tvshow_sort_type", 2, view);
                break;
            case R.id.rb_type_addtime:
                nameRadio.setCompoundDrawables(null, null, normalIcon, null);
                modifyNameRadio.setCompoundDrawables(null, null, normalIcon, null);
                gradeRadio.setCompoundDrawables(null, null, normalIcon, null);
                applySortChoice("tvshow_sort_key", "tvshow_orderby_key", "tvshow_sort_type", 1, view);
                break;
            case R.id.rb_modify_name:
                nameRadio.setCompoundDrawables(null, null, normalIcon, null);
                addTimeRadio.setCompoundDrawables(null, null, normalIcon, null);
                gradeRadio.setCompoundDrawables(null, null, normalIcon, null);
                applySortChoice("tvshow_sort_key", "tvshow_orderby_key", "tvshow_sort_type", 5, view);
                break;
            case R.id.rb_type_grade:
                nameRadio.setCompoundDrawables(null, null, normalIcon, null);
                addTimeRadio.setCompoundDrawables(null, null, normalIcon, null);
                modifyNameRadio.setCompoundDrawables(null, null, normalIcon, null);
                applySortChoice("tvshow_sort_key", "tvshow_orderby_key", "tvshow_sort_type", 3, view);
                break;
        }
    }
}
