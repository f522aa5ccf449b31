/*
 * Holds the wrapped MotionEvent and forwards each call unchanged. The getters without an index
 * read the first pointer, and the indexed ones need an index below getPointerCount.
 */
package renterix.me.vms.ui.view;

import android.view.MotionEvent;

/**
 * A MotionEvent seen through the few members the picture viewer reads, pointer by pointer.
 */
final class MultiTouchEvent {
	private final MotionEvent event;

	private MultiTouchEvent(MotionEvent event) {
		this.event = event;
	}

	static MultiTouchEvent wrap(MotionEvent event) {
		return new MultiTouchEvent(event);
	}

	int getAction() {
		return event.getAction();
	}

	float getX() {
		return event.getX();
	}

	float getY() {
		return event.getY();
	}

	float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

	int getPointerCount() {
		return event.getPointerCount();
	}
}
