/*
 * Begins a drag on the grid: it enters drag mode, vibrates for 50 ms, hides the pressed item and
 * places a floating bitmap copy at the touch-down point.
 */
package renterix.me.vms.ui.view;

import android.view.View;

final class DragStartRunnable implements Runnable {
    final DragGridView grid;

    DragStartRunnable(DragGridView dragGridView) {
        this.grid = dragGridView;
    }

    @Override
    public final void run() {
        this.grid.startDrag();
        this.grid.vibrator.vibrate(50);
        this.grid.startDragItemView.setVisibility(View.INVISIBLE);
        this.grid.createDragImage(this.grid.dragBitmap, this.grid.downX, this.grid.downY);
    }
}
