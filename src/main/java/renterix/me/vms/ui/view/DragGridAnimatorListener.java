package renterix.me.vms.ui.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * animationEnd is cleared when the animation starts and set again when it ends.
 */
final class DragGridAnimatorListener extends AnimatorListenerAdapter {
    final DragGridView grid;

    DragGridAnimatorListener(DragGridView dragGridView) {
        this.grid = dragGridView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.grid.animationEnd = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.grid.animationEnd = true;
    }
}
