/*
 * A TextView that, once attached, sets the current time in the locale's time format and reposts
 * itself for the next minute boundary, stopping when detached.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the time of day (hours and minutes, in the phone's 12/24-hour setting), updated every
 * minute while attached.
 */
public class DigitalClock extends TextView {
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			setText(DateFormat.getTimeFormat(getContext()).format(new java.util.Date()));
			long now = System.currentTimeMillis();
			// Waits until the next whole minute. For example, with now % 60000 = 45000 it fires
			// 15000 ms later.
			postDelayed(this, 60000 - now % 60000);
		}
	};

	public DigitalClock(Context context) {
		super(context);
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs at once on attach, so the time shows without waiting, and this also starts the
		// chain.
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the ticker on detach stops reposts from a view that is off screen.
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
