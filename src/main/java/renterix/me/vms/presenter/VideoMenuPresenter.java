/*
 * Drives the video sort menu on top of BaseFilterController. bindMenuViews binds the base views
 * and three radio buttons, then checks the button matching the inherited sortType. That button
 * gets an ascending icon when orderBy is 1 and a descending one otherwise. A click first goes to
 * the base class; then the other two buttons get the neutral descending icon, and applySortChoice
 * receives the video preference keys, the clicked button's sort type and the view.
 */
package renterix.me.vms.presenter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Controller for video menu
 */
public final class VideoMenuPresenter extends BaseFilterController implements
        View.OnClickListener {

    private RadioButton recentlyAddRadio;

    private RadioButton nameRadio;

    private RadioButton modifyRadio;

    public VideoMenuPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void refreshDisplayMode() {
        initialize(3);
    }

    public void bindMenuViews(View contentView) {
        bindViews(contentView);

        recentlyAddRadio =
                (RadioButton) contentView.findViewById(R.id.recenlty_add_rbtn);
        nameRadio = (RadioButton) contentView.findViewById(R.id.name_rbtn);
        modifyRadio = (RadioButton) contentView.findViewById(R.id.modidy_rbtn);
        recentlyAddRadio.setOnClickListener(this);
        nameRadio.setOnClickListener(this);
        modifyRadio.setOnClickListener(this);

        Drawable drawable = null;
        // Example: sortType 2 with orderBy 1 checks nameRadio with the ascending icon. A sortType
        // other than 1, 2 or 5 leaves every button unchecked and without an icon.
        if (orderBy == 1) {
            drawable =
                    loadDrawable(R.drawable.menu_sort_asc);
        } else {
            drawable =
                    loadDrawable(R.drawable.menu_sort_desc);
        }

        if (sortType == 2) {
            nameRadio.setChecked(true);
            nameRadio.setCompoundDrawables(null, null, drawable, null);
        } else if (sortType == 1) {
            recentlyAddRadio.setChecked(true);
            recentlyAddRadio.setCompoundDrawables(null, null, drawable, null);
        } else if (sortType == 5) {
            modifyRadio.setChecked(true);
            modifyRadio.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the icons are reset and the sort is applied.
        super.onClick(v);

        // The clicked button's own icon is not set here; only the other two are reset to this
        // neutral icon.
        Drawable drawable =
                loadDrawable(R.drawable.menu_sort_desc_normal);
        switch (v.getId()) {
            case R.id.recenlty_add_rbtn:
                nameRadio.setCompoundDrawables(null, null, drawable, null);
                modifyRadio.setCompoundDrawables(null, null, drawable, null);
                // Each case sends the same three preference keys, and only the sort type differs:
                // 1 for recentlyAddRadio, 2 for nameRadio and 5 for modifyRadio. These are the
                // values bindMenuViews checks.
                applySortChoice("video_sort_key",
                        "video_orderby_key",
                        "video_sort_type",
                        1,
                        v);
                break;
            case R.id.name_rbtn:
                recentlyAddRadio.setCompoundDrawables(null, null, drawable, null);
                modifyRadio.setCompoundDrawables(null, null, drawable, null);
                applySortChoice("video_sort_key",
                        "video_orderby_key",
                        "video_sort_type",
                        2,
                        v);
                break;
            case R.id.modidy_rbtn:
                recentlyAddRadio.setCompoundDrawables(null, null, drawable, null);
                nameRadio.setCompoundDrawables(null, null, drawable, null);
                applySortChoice("video_sort_key",
                        "video_orderby_key",
                        "video_sort_type",
                        5,
                        v);
                break;
            default:
                break;
        }
    }

    @Override
    public void enableToast() {
        super.enableToast();
    }

    @Override
    public void disableToast() {
        super.disableToast();
    }

    public static void onShown() {
    }

    public static void onHidden() {
    }

    /**
     * Request errors are ignored on this menu.
     */
    @Override
    public void onRequestError(Exception error, String cmd) {
        // do nothing
    }
}
