/*
 * Switches the anchor button back to the plain filter icon when the title menu closes, undoing the
 * pressed icon that TitleMenuPopup sets when it opens the menu.
 */
package renterix.me.vms.dialog;

import android.widget.PopupWindow;

import renterix.mgge.qjinzsdffdgsfd.R;

final class TitleMenuDismissListener implements PopupWindow.OnDismissListener {
    final TitleMenuPopup menuPopup;

    TitleMenuDismissListener(TitleMenuPopup paramTitleMenuPopup) {
        this.menuPopup = paramTitleMenuPopup;
    }

    public final void onDismiss() {
        this.menuPopup.anchorButton.setImageResource(R.drawable.icon_filter);
    }
}
