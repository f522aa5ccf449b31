/*
 * Clips the image's drawing to a rounded rectangle the size of the view. The radius starts at 6
 * density-independent pixels and can be changed through setRadius. Each draw rebuilds the clip
 * from the current size and radius, so resizing needs no extra step.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundRectangleImageView extends ImageView {
	private final Path clip = new Path();
	private final RectF bounds = new RectF();
	private float radius;

	public RoundRectangleImageView(Context context) {
		this(context, null);
	}

	public RoundRectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 6 * getResources().getDisplayMetrics().density;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// Saving and restoring around the image keeps the clip from affecting anything drawn on
		// the canvas after this view.
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
