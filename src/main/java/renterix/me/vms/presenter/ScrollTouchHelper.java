/*
 * Turns touch events into one stretch value. onTouch tracks the drag origin, apply writes the
 * poster height and the connect-row offset onto the owner DetailView, and release animates the
 * value back to zero. stretch remembers the current offset so release knows where to animate from.
 */
package renterix.me.vms.presenter;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

/**
 * Pull-to-stretch of a detail screen: dragging down while the scroll view is at its top makes the
 * poster taller (by half the drag) and moves the connect row with it; on release both spring back.
 */
final class ScrollTouchHelper {
    final DetailView owner;
    /**
     * -1 means no origin yet; touch Y within the view is not negative.
     */
    private float startY = -1;
    private int stretch = 0;

    ScrollTouchHelper(DetailView owner) {
        this.owner = owner;
    }

    /**
     * Returns true while a stretch is in progress, so the scroll view does not scroll meanwhile.
     */
    final boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (owner.scrollView.getScrollY() > 0) {
                    // While the content is scrolled, the origin follows the finger, so a stretch
                    // starts from zero once the top is reached.
                    startY = event.getY();
                    return false;
                }
                if (startY < 0) {
                    startY = event.getY();
                }
                // Half the finger distance: pulling 200 px below the origin gives dy 100, so the
                // poster grows by 100 px.
                int dy = (int) ((event.getY() - startY) / 2);
                if (dy <= 0) {
                    // Moving back above the origin snaps the stretch to zero and lets the scroll
                    // view handle the event again.
                    if (stretch > 0) {
                        apply(0);
                    }
                    return false;
                }
                apply(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                // Consuming the release keeps the scroll view from flinging while the spring-back
                // runs.
                if (stretch > 0) {
                    release();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void apply(int value) {
        stretch = value;
        if (owner.posterLayoutParams != null) {
            // Height is always base height plus stretch, so apply(0) restores the original size.
            owner.posterLayoutParams.height = owner.posterHeight + value;
            owner.posterView.setLayoutParams(owner.posterLayoutParams);
        }
        owner.connectTranslationY = owner.connectBaseY + value;
        owner.connectLayout.setTranslationY(owner.connectTranslationY);
    }

    private void release() {
        // Each frame calls apply, so stretch follows the animation down to 0 over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(stretch, 0);
        animator.setInterpolator(DetailView.interpolator);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
