/*
 * Hides the soft keyboard whenever the register screen's scroll view is touched, using the window
 * token of the view that got the touch.
 */
package renterix.me.vms.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardScrollListener implements View.OnTouchListener {

	final RegisterPresenter presenter;

	HideKeyboardScrollListener(RegisterPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Returning false leaves the touch unconsumed, so scrolling and any other handling of the
	 * event still happen.
	 */
	public boolean onTouch(View c, MotionEvent m) {
		InputMethodManager manager = (InputMethodManager) presenter.activity
				.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(c.getWindowToken(), 0);
		return false;
	};
}
