/*
 * Listener interface that receives the new vertical scroll offset each time it changes.
 */
package renterix.me.vms.ui.view;

/**
 * Told the vertical scroll position of an ObservableScrollView whenever it changes.
 */
public interface ScrollCallbacks {
	void onScrollChanged(int scrollY);
}
