/*
 * Shows a drawable through a single Matrix that every gesture edits: pinches scale it around the
 * focus point, drags and flings move it through dragBy, and fitToView resets it whenever the view
 * size or the drawable changes. currentScale tracks the zoom relative to the fitted picture. After
 * each move, checkSides updates onLeftSide and onRightSide for the pager. The package-visible
 * fields hold per-gesture state for the GalleryTouchListener made in the constructor. A fling runs
 * as a Runnable that reposts itself every 16 ms on the view's message queue.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.Timer;

/**
 * A picture that can be dragged, pinched between minScale and maxScale, double-tapped to zoom and
 * flung. GalleryTouchListener drives it; GalleryViewPager asks it whether it can still scroll
 * sideways before turning the page.
 */
public class GalleryImageView extends ImageView {
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF lastPoint = new PointF();
	PointF downPoint = new PointF();
	PointF midPoint = new PointF();
	PointF lastDelta = new PointF();
	int mode;
	boolean touchReleased;
	long lastClickTime;
	long lastMoveTime;
	Timer clickTimer;
	float currentScale = 1.0f;
	float minScale = 1.0f;
	float maxScale = 3.0f;
	float oldDistance = 1.0f;
	float velocity;
	int viewWidth;
	int viewHeight;
	boolean onLeftSide = true;
	boolean onRightSide = true;
	Object scaleDetector;
	ItemActionListener itemActionListener;
	/**
	 * Each step cuts velocity by 10% and moves the picture velocity×16 px along the direction of
	 * lastDelta. For example, a velocity of 1 becomes 0.9 and moves 14.4 px, then 12.96 px, and so
	 * on until the velocity falls below 0.05.
	 */
	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (!touchReleased) {
				// Still dragging: the fling starts when the finger is lifted.
				postDelayed(this, 16);
				return;
			}
			if (Math.abs(velocity) < 0.05f) {
				return;
			}
			velocity *= 0.9f;
			float length = (float) Math.hypot(lastDelta.x, lastDelta.y);
			// A zero lastDelta has no direction, and a NaN or infinite velocity would put NaN into
			// the matrix, so in either case the fling ends here.
			if (length > 0 && !Float.isNaN(velocity) && !Float.isInfinite(velocity)) {
				dragBy(lastDelta.x / length * velocity * 16, lastDelta.y / length * velocity * 16);
				setImageMatrix(matrix);
				postDelayed(this, 16);
			}
		}
	};

	public GalleryImageView(Context context) {
		this(context, null);
	}

	public GalleryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The factor is recomputed from the clamped target so the matrix and currentScale
				// stay in step; fixScale then brings the zoom within minScale..maxScale.
				float target = Math.max(minScale / 2, Math.min(maxScale * 1.5f, currentScale * factor));
				factor = target / currentScale;
				currentScale = target;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixScale();
				return true;
			}
		});
		setOnTouchListener(new GalleryTouchListener(this));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitToView();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitToView();
	}

	/**
	 * Shows the whole picture centred, at scale 1.
	 */
	void fitToView() {
		Drawable d = getDrawable();
		if (d == null || viewWidth == 0 || viewHeight == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// The smaller of the two ratios lets the whole picture show: a 2000x1000 picture in a
		// 1000x1000 view gets a scale of 0.5 and is centred with 250 px above and below it.
		float scale = Math.min((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2, (viewHeight - d.getIntrinsicHeight() * scale) / 2);
		// The fitted size is the reference for scale 1, so the zoom limits are relative to it
		// rather than to the picture's pixels.
		currentScale = 1.0f;
		setImageMatrix(matrix);
		checkSides();
	}

	/**
	 * A new touch stops a fling that is running after a release.
	 */
	void stopFling() {
		// Only a fling that has already been released is removed; one still waiting for the finger
		// to lift stays armed.
		if (touchReleased) {
			removeCallbacks(flingStep);
		}
	}

	/**
	 * Keeps the zoom between minScale and maxScale after a pinch or double tap.
	 */
	void fixScale() {
		float target = Math.max(minScale, Math.min(maxScale, currentScale));
		if (target != currentScale) {
			float factor = target / currentScale;
			// Scales about the view's centre; for example, a currentScale of 4 is brought back to
			// 3 by a factor of 0.75.
			matrix.postScale(factor, factor, viewWidth / 2f, viewHeight / 2f);
			currentScale = target;
		}
	}

	/**
	 * Moves the picture by dx, dy, but never so far that a gap opens at an edge of a picture larger
	 * than the view; a smaller picture stays centred on that axis.
	 */
	void dragBy(float dx, float dy) {
		RectF bounds = imageBounds();
		if (bounds == null) {
			return;
		}
		// Example: a picture 800 px wide in a 1000 px view gets a dx that puts its left edge at
		// 100, whatever the drag asked for.
		if (bounds.width() <= viewWidth) {
			dx = (viewWidth - bounds.width()) / 2 - bounds.left;
		} else {
			// Keeps left <= 0 and right >= viewWidth: with left at -300, right at 1200 and
			// viewWidth 1000, dx is held within -200..300.
			dx = Math.min(-bounds.left, Math.max(viewWidth - bounds.right, dx));
		}
		if (bounds.height() <= viewHeight) {
			dy = (viewHeight - bounds.height()) / 2 - bounds.top;
		} else {
			dy = Math.min(-bounds.top, Math.max(viewHeight - bounds.bottom, dy));
		}
		matrix.postTranslate(dx, dy);
		checkSides();
	}

	/**
	 * Arms the fling while dragging; it runs once the finger is lifted, at the drag's last
	 * velocity, slowing down until it stops.
	 */
	void startFling() {
		// Removing any pending step first keeps only one chain of steps running.
		removeCallbacks(flingStep);
		post(flingStep);
	}

	/**
	 * Records whether the picture's left and right edges are on screen, so the pager may turn the
	 * page in that direction.
	 */
	void checkSides() {
		RectF bounds = imageBounds();
		if (bounds == null) {
			onLeftSide = onRightSide = true;
			return;
		}
		// One pixel of slack absorbs float rounding after scaling and moving.
		onLeftSide = bounds.left >= -1;
		onRightSide = bounds.right <= viewWidth + 1;
	}

	private RectF imageBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		// Mapping the drawable's intrinsic rectangle through the matrix gives where the picture
		// sits on screen.
		RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(bounds);
		return bounds;
	}

	static double distance(PointF a, PointF b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	static float spacing(MultiTouchEvent event) {
		// With fewer than two pointers this returns 0 instead of reading a pointer index that does
		// not exist.
		if (event.getPointerCount() < 2) {
			return 0;
		}
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	static void midPoint(PointF point, MultiTouchEvent event) {
		if (event.getPointerCount() < 2) {
			// With one pointer, the midpoint is that pointer's own position.
			point.set(event.getX(), event.getY());
			return;
		}
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}
}
