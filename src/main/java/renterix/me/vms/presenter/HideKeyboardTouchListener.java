/*
 * Hides the soft keyboard whenever the register form's root layout is touched, asking the input
 * method manager of the presenter's activity.
 */
package renterix.me.vms.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {

	final RegisterPresenter presenter;

	HideKeyboardTouchListener(RegisterPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Returns false so the touch still reaches the view's normal handling; hiding the keyboard is
	 * only a side effect.
	 */
	public boolean onTouch(View c, MotionEvent m) {
		InputMethodManager manager = (InputMethodManager) presenter.activity
				.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(c.getWindowToken(), 0);
		return false;
	};
}
