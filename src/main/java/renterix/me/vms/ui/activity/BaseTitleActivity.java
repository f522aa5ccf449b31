/*
 * Holds the three title-bar views found by initTitleBar and wires the left button to finish; the
 * fields stay null until initTitleBar runs.
 */
package renterix.me.vms.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Base of screens with a title bar (tv_title, left, right in the content layout). The left button
 * closes the screen.
 */
public class BaseTitleActivity extends FragmentActivity {
	protected TextView titleView;
	protected ImageButton leftButton;
	protected ImageButton rightButton;

	/**
	 * Call after setContentView.
	 */
	protected void initTitleBar() {
		// Before setContentView these lookups return null, and setting the listener below then
		// throws a NullPointerException.
		titleView = (TextView) findViewById(R.id.tv_title);
		leftButton = (ImageButton) findViewById(R.id.left);
		rightButton = (ImageButton) findViewById(R.id.right);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
