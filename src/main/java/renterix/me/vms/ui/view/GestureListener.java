/*
 * GestureView makes exactly one call per gesture, passing -1 or 1.
 */
package renterix.me.vms.ui.view;

/**
 * Gestures on a GestureView. A scroll's direction is negative for up/left, positive for
 * down/right.
 */
public interface GestureListener {
	void onVerticalScroll(int direction);

	void onTap();

	void onHorizontalScroll(int direction);
}
