/*
 * Waits for the grid's next pre-draw, animates items from the old drag slot to the new position,
 * then stores that position as the drag slot.
 */
package renterix.me.vms.ui.view;

import android.view.ViewTreeObserver;

final class DragGridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DragGridView grid;
    final ViewTreeObserver observer;
    final int position;

    DragGridPreDrawListener(DragGridView dragGridView, ViewTreeObserver viewTreeObserver, int i) {
        this.grid = dragGridView;
        this.observer = viewTreeObserver;
        this.position = i;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing itself first keeps the reorder from repeating on every later frame.
        this.observer.removeOnPreDrawListener(this);
        this.grid.animateReorder(this.grid.dragPosition, this.position);
        this.grid.dragPosition = this.position;
        return true;
    }
}
