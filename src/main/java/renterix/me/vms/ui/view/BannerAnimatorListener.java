/*
 * Maps a ValueAnimator's integer value, read as a percentage from 0 to 100, onto a progress
 * between two fixed ends. On each animation frame it writes that progress to a BannerView's
 * progressBar.
 */
package renterix.me.vms.ui.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;

final class BannerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final BannerView view;
    final int startValue;
    final int endValue;
    private IntEvaluator evaluator;

    BannerAnimatorListener(BannerView view, int start, int end) {
        super();
        this.view = view;
        this.startValue = start;
        this.endValue = end;
        this.evaluator = new IntEvaluator();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Example: animated value 25 with start 0 and end 400 gives fraction 0.25, and the
        // evaluator returns 0 + 0.25 * 400 = 100.
        float fraction = (float) ((Integer) animator.getAnimatedValue()).intValue() / 100.0F;
        Integer progress = this.evaluator.evaluate(fraction, this.startValue, this.endValue);
        this.view.progressBar.setProgress(progress);
    }
}
