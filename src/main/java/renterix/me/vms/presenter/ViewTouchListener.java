/*
 * Forwards each touch on the scroll view to owner.scrollTouchHelper; when that helper is null the
 * touch is reported as unconsumed, so the view handles it itself.
 */
package renterix.me.vms.presenter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes the detail scroll view's touches to its pull-to-stretch helper.
 */
final class ViewTouchListener implements View.OnTouchListener {
    final DetailView owner;

    ViewTouchListener(DetailView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return owner.scrollTouchHelper != null && owner.scrollTouchHelper.onTouch(event);
    }
}
