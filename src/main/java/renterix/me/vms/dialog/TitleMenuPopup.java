/*
 * Drop-down menu under a title-bar button with up to three text items. The constructor builds a
 * focusable PopupWindow of fixed width from the titlepopmenu layout. The anchor button must be
 * passed through a(ImageButton) before the menu is shown, because both a(View) and the dismiss
 * listener change its icon. Item clicks go to the TitleMenuListener, if one is set, as the clicked
 * view's id.
 */
package renterix.me.vms.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class TitleMenuPopup implements View.OnClickListener
{
    protected Context context;
    private int screenWidth;
    private int menuWidth;
    private LayoutInflater inflater;
    private PopupWindow popup;
    private TextView middleItem;
    private TextView bottomItem;
    private ImageView middleLine;
    private TextView lastItem;
    private ImageView secondLine;
    private TitleMenuListener menuListener;
    ImageButton anchorButton;

    public TitleMenuPopup(Context paramContext)
    {
        this.context = paramContext;

        this.inflater = LayoutInflater.from(paramContext);
        WindowManager localWindowManager = (WindowManager)paramContext.getSystemService("window");
        this.screenWidth = localWindowManager.getDefaultDisplay().getWidth();

        this.menuWidth = ((int)paramContext.getResources().getDimension(R.dimen.title_dialog_menupop_width));
        View localView = this.inflater.inflate(R.layout.titlepopmenu, null);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the items while the
        // width stays at menuWidth; true makes the popup focusable.
        this.popup = new PopupWindow(localView, this.menuWidth, -2, true);
        this.popup.setBackgroundDrawable(new BitmapDrawable());

        this.middleItem = ((TextView)localView.findViewById(R.id.menu_middle_item));
        this.bottomItem = ((TextView)localView.findViewById(R.id.menu_bottom_item));
        this.middleLine = ((ImageView)localView.findViewById(R.id.menu_middle_line));
        this.lastItem = ((TextView)localView.findViewById(R.id.menu_last_item));
        this.secondLine = ((ImageView)localView.findViewById(R.id.menu_middle_line1));

        this.middleItem.setOnClickListener(this);
        this.bottomItem.setOnClickListener(this);
        this.lastItem.setOnClickListener(this);

        this.popup.setOnDismissListener(new TitleMenuDismissListener(this));
    }

    /**
     * Fills in the three item labels and shows the bottom item and its divider line, which may be
     * hidden in the layout.
     */
    public final void a()
    {
        this.bottomItem.setVisibility(View.VISIBLE);
        this.middleItem.setText(R.string.film_search);
        this.bottomItem.setText(R.string.video_directory);
        this.lastItem.setText(R.string.encryption_list);
        this.middleLine.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called before a(View), because that method dereferences anchorButton.
     */
    public final void a(ImageButton paramImageButton)
    {
        this.anchorButton = paramImageButton;
    }

    /**
     * Switches the anchor to the pressed icon and shows the menu below the given view;
     * TitleMenuDismissListener switches the icon back on close.
     */
    public final void a(View paramView)
    {
        this.anchorButton.setImageResource(R.drawable.icon_filter_press);
        // aligns the menu with the right edge of the screen
        this.popup.showAsDropDown(paramView, this.screenWidth - this.popup.getWidth(), 0);
        this.popup.setFocusable(true);
        this.popup.setOutsideTouchable(true);
        this.popup.update();
    }

    /**
     * Closes the menu only if it is showing, so calling it twice is harmless.
     */
    public final void b() {
        if (this.popup.isShowing())
            this.popup.dismiss();
    }

    /**
     * Clicks are dropped when no listener is set, and the menu does not close itself here, leaving
     * that to the listener or b().
     */
    public final void onClick(View paramView) {
        if (this.menuListener != null)
            switch (paramView.getId())
            {
                case R.id.menu_middle_item:
                    this.menuListener.onMenuItemClick(R.id.menu_middle_item);
                    break;
                case R.id.menu_bottom_item:
                    this.menuListener.onMenuItemClick(R.id.menu_bottom_item);
                    break;
                case R.id.menu_last_item:
                    this.menuListener.onMenuItemClick(R.id.menu_last_item);
                    break;
                default:
                    break;
            }
    }

    /**
     * Can be set at any time; later clicks go to the newest listener.
     */
    public final void a(TitleMenuListener paramTitleMenuListener)
    {
        this.menuListener = paramTitleMenuListener;
    }
}
