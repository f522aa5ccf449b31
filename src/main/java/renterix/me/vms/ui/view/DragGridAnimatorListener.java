package renterix.me.vms.ui.view;

/**
 * animationEnd is cleared by a and set again by b.
 */
final class DragGridAnimatorListener extends com.b.a.c {
    final DragGridView grid;

    DragGridAnimatorListener(DragGridView dragGridView) {
        this.grid = dragGridView;
    }

    @Override
    public final void a(com.b.a.a_2 animator) {
        this.grid.animationEnd = false;
    }

    @Override
    public final void b(com.b.a.a_2 animator) {
        this.grid.animationEnd = true;
    }
}
