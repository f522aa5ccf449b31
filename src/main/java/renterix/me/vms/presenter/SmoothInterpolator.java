/*
 * Cubic ease-out, 1 − (1 − t)³: for example t = 0.5 gives 0.875, and t = 1 gives 1.
 */
package renterix.me.vms.presenter;

import android.view.animation.Interpolator;

/**
 * Eases out: fast at first, slowing to a stop (used when the stretched poster springs back).
 */
final class SmoothInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float t) {
        float r = 1.0f - t;
        return 1.0f - r * r * r;
    }
}
