/*
 * Watches the touch stream in dispatchTouchEvent. A down on an item records the grip offset, takes
 * a bitmap of the item, and posts the long-press task, which is cancelled by up, cancel, or
 * movement past the touch slop. Once `dragging` is set, onTouchEvent takes the moves: it redraws
 * the bitmap under the finger and, while no slide animation is running, tells the DragAdapter to
 * move the item and hide it at the new spot. It then animates the displaced items on the next
 * pre-draw. Up or cancel restores the item and clears the hidden position.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items can be reordered: a long press lifts the item (with a short vibration), it
 * follows the finger, and the items it passes slide over to make room. An adapter that implements
 * DragAdapter is told to move the item and which position to leave blank while dragging.
 */
public class DragGridView extends GridView {
	/**
	 * How long, in ms, a finger must stay on an item before the drag starts.
	 */
	private static final long LONG_PRESS_MS = 800;

	/** Adapter side of a drag: move an item, and hide the one being dragged (-1: none). */
	public interface DragAdapter {
		void reorderItems(int from, int to);

		void setHideItem(int position);
	}

	Vibrator vibrator;
	View startDragItemView;
	Bitmap dragBitmap;
	int downX;
	int downY;
	/**
	 * The adapter position of the item being dragged, or INVALID_POSITION when a down lands on no
	 * item.
	 */
	int dragPosition = INVALID_POSITION;
	/**
	 * swapTo ignores positions while this is false, so a new reorder never starts over a running
	 * slide.
	 */
	boolean animationEnd = true;
	private boolean dragging;
	private int moveX;
	private int moveY;
	private int offsetX;
	private int offsetY;
	private final int touchSlop;
	/**
	 * Posted after each down on an item and removed by up, cancel, or early movement.
	 */
	private final Runnable longPressTask = new DragStartRunnable(this);

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			dragPosition = pointToPosition(downX, downY);
			if (dragPosition != INVALID_POSITION) {
				// Children are indexed from the first visible position. Position 12 with first
				// visible 8 is child 4.
				startDragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
				if (startDragItemView != null) {
					offsetX = downX - startDragItemView.getLeft();
					offsetY = downY - startDragItemView.getTop();
					// The bitmap is taken on down, while the item is still drawn in its place.
					dragBitmap = snapshot(startDragItemView);
					postDelayed(longPressTask, LONG_PRESS_MS);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement past the slop before the drag begins turns the gesture into a normal scroll
			// or fling.
			if (!dragging && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
				removeCallbacks(longPressTask);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressTask);
			break;
		}
		// Events always reach the grid as well, so taps and scrolling keep working when no drag
		// starts.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveX = (int) event.getX();
			moveY = (int) event.getY();
			// Triggers dispatchDraw, which paints the bitmap at the new finger position.
			invalidate();
			swapTo(pointToPosition(moveX, moveY));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		// Every event is consumed while dragging, which stops the grid from scrolling under the
		// finger.
		return true;
	}

	/** Enters drag mode; the pressed item's place is left blank. */
	void startDrag() {
		dragging = true;
		ListAdapter adapter = getAdapter();
		// The pressed item's own cell is blanked, so only the floating bitmap shows it.
		if (adapter instanceof DragAdapter) {
			((DragAdapter) adapter).setHideItem(dragPosition);
		}
	}

	/** Shows the lifted item's picture under the finger at x, y. */
	void createDragImage(Bitmap bitmap, int x, int y) {
		dragBitmap = bitmap;
		moveX = x;
		moveY = y;
		invalidate();
	}

	private void stopDrag() {
		dragging = false;
		dragBitmap = null;
		if (startDragItemView != null) {
			// Brings back the view that was pressed, in case it was hidden during the drag.
			startDragItemView.setVisibility(View.VISIBLE);
		}
		ListAdapter adapter = getAdapter();
		if (adapter instanceof DragAdapter) {
			((DragAdapter) adapter).setHideItem(-1);
		}
		invalidate();
	}

	private void swapTo(int position) {
		// Nothing happens over a gap between cells, over the item's current cell, or while a slide
		// is still running.
		if (position == INVALID_POSITION || position == dragPosition || !animationEnd) {
			return;
		}
		ListAdapter adapter = getAdapter();
		if (adapter instanceof DragAdapter) {
			((DragAdapter) adapter).reorderItems(dragPosition, position);
			((DragAdapter) adapter).setHideItem(position);
		}
		ViewTreeObserver observer = getViewTreeObserver();
		// The listener runs before the next frame is drawn, after the adapter change has been laid
		// out.
		observer.addOnPreDrawListener(new DragGridPreDrawListener(this, observer, position));
	}

	/**
	 * The items between the old and new drag position have moved one place in the adapter; they
	 * slide from where they were to where they are now.
	 */
	void animateReorder(int oldPosition, int newPosition) {
		int columns = Math.max(1, getNumColumns());
		boolean forward = newPosition > oldPosition;
		List<Animator> animators = new ArrayList<Animator>();
		int from = Math.min(oldPosition, newPosition);
		int to = Math.max(oldPosition, newPosition);
		// Every cell between the two positions, except the new drag cell, holds an item that moved
		// one place.
		for (int pos = from; pos <= to; pos++) {
			if (pos == newPosition) {
				continue;
			}
			View view = getChildAt(pos - getFirstVisiblePosition());
			if (view == null) {
				continue;
			}
			// Where the item came from: one place further along for a forward drag, one place back
			// for a backward drag.
			int previous = forward ? pos + 1 : pos - 1;
			float dx = (previous % columns - pos % columns) * (float) (view.getWidth() + getHorizontalSpacing());
			// With 4 columns and a drag from 2 to 5, the item now at 3 came from 4. It starts 3
			// cells right-to-left away (dx = −3 cell widths) and one row down, then slides to
			// column 3 of row 0.
			float dy = (previous / columns - pos / columns) * (float) (view.getHeight() + getVerticalSpacing());
			animators.add(ObjectAnimator.ofFloat(view, "translationX", dx, 0f));
			animators.add(ObjectAnimator.ofFloat(view, "translationY", dy, 0f));
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animators);
		set.setDuration(300);
		// The set gets a listener that is handed this grid, to act when the slide ends.
		set.addListener(new DragGridAnimatorListener(this));
		set.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragging && dragBitmap != null) {
			// Subtracting the grip offset keeps the point of the item first touched under the
			// finger.
			canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, null);
		}
	}

	private static Bitmap snapshot(View view) {
		// A view with no size yet gives no bitmap. dispatchDraw then draws nothing while dragging.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
