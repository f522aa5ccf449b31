/*
 * Feeds every touch to a GestureDetector whose listener turns a single tap into onTap and a fling
 * into one scroll call. When no listener is set, taps are still consumed but reported nowhere.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch pad: a swipe reports one scroll in its main direction, a tap reports a tap.
 */
public class GestureView extends View {
	private GestureListener listener;
	private final GestureDetector detector;

	public GestureView(Context context) {
		this(context, null);
	}

	public GestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector receive the rest of the
				// gesture; without it, no tap or fling would be seen.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (listener != null) {
					listener.onTap();
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
				if (listener == null || downEvent == null) {
					return false;
				}
				float dx = moveEvent.getX() - downEvent.getX();
				float dy = moveEvent.getY() - downEvent.getY();
				// The larger displacement picks the axis: dx of -80 and dy of 30 give
				// onHorizontalScroll(-1), and equal sizes count as vertical.
				if (Math.abs(dx) > Math.abs(dy)) {
					listener.onHorizontalScroll(dx < 0 ? -1 : 1);
				} else {
					listener.onVerticalScroll(dy < 0 ? -1 : 1);
				}
				return true;
			}
		});
	}

	public void setGestureListener(GestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
