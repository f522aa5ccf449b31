/*
 * Builds a centred row of a small spinner and a message, and setStatus switches both of them
 * between the four states together.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The footer of a paged list. Status 0: idle (empty), 1: a page is loading, 2: no more pages,
 * 3: the last page failed to load.
 */
public class FootView extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView messageText;
	private int status;

	public FootView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		messageText = new TextView(context);
		messageText.setPadding(padding, padding, padding, padding);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Starting in status 0 hides the spinner and clears the text before the footer is first
		// shown.
		setStatus(0);
	}

	public void setStatus(int status) {
		this.status = status;
		// Only the loading state shows the spinner; status 2 and any unknown value fall to the
		// default branch and show empty text, just like status 0.
		progressBar.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
		switch (status) {
		case 1:
			messageText.setText(R.string.waiting);
			break;
		case 3:
			messageText.setText(R.string.prompt_getinfo_fail);
			break;
		default:
			messageText.setText("");
			break;
		}
	}

	public int getStatus() {
		return status;
	}
}
