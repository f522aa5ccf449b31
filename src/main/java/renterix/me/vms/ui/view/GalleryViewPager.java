/*
 * On every intercepted event it compares x with the previous event's x to get the drag direction,
 * then asks currentView whether the edge on that side is already on screen. The owner must keep
 * currentView set to the picture on the shown page.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The picture viewer's pager. While the current picture is zoomed and can still move sideways,
 * horizontal drags go to the picture; the page turns only once its edge is on screen.
 */
public class GalleryViewPager extends ViewPager {
	public GalleryImageView currentView;
	private float lastX;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!pictureTakesDrag(event)) {
			try {
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e) {
				// A pointer index can vanish between multi-touch events; the event is dropped.
				return false;
			}
		}
		return false;
	}

	private boolean pictureTakesDrag(MotionEvent event) {
		float x = event.getX();
		// dx is taken before lastX is updated; a down event only records the starting x.
		float dx = x - lastX;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = x;
			return false;
		}
		lastX = x;
		// With no picture, the pager always handles the drag; with two or more fingers, the
		// picture always takes it, so a pinch never turns the page.
		if (currentView == null || event.getPointerCount() > 1) {
			return currentView != null;
		}
		// Dragging right (dx > 0) brings in the left side, so the picture keeps the drag until its
		// left edge is on screen.
		if (dx > 0) {
			return !currentView.onLeftSide;
		}
		if (dx < 0) {
			return !currentView.onRightSide;
		}
		return false;
	}
}
