/*
 * Acts once per owner: the initialized flag blocks later layouts, and each call returns early
 * until connectLayout exists. The header is updated for the current scroll position, so it is
 * right before the user scrolls at all.
 */
package renterix.me.vms.presenter;

import android.view.ViewTreeObserver;

/**
 * On the first layout of a detail screen, records the connect row's resting position and sets
 * the header for the current scroll offset.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DetailView owner;

    LayoutListener(DetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        if (owner.initialized || owner.connectLayout == null) {
            return;
        }
        owner.initialized = true;
        owner.connectBaseY = owner.connectLayout.getTranslationY();
        owner.updateHeader(owner.scrollView.getScrollY());
    }
}
