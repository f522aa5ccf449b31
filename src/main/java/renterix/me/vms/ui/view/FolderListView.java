/*
 * Tracks a pull that starts at the list's top: onTouchEvent records where the pull began in downY,
 * and on release a downward move longer than threshold calls startRefresh and then the listener,
 * until stopRefresh hides the header again. The header sits inside a holder layout added as a
 * non-selectable list header, so hiding it collapses the row without taking it out of the list.
 * The refreshing flag is shared between the touch path and the public start and stop calls, so a
 * pull made during a refresh is ignored.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down from its top: the pull calls the PullToRefreshListener
 * and shows the tip with a spinner until stopRefresh. startRefresh shows the same header without
 * calling the listener.
 */
public class FolderListView extends ListView {
	private final LinearLayout header;
	private final TextView tipText;
	private PullToRefreshListener refreshListener;
	private boolean refreshing;
	/**
	 * A value of -1 means no pull is being tracked; a real start is a y coordinate of 0 or more.
	 */
	private float downY = -1;
	private final int threshold;

	public FolderListView(Context context) {
		this(context, null);
	}

	public FolderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Pull distance needed, in pixels: 60 dp, for example 120 px at density 2.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		header.setPadding(padding, padding, padding, padding);
		header.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		tipText = new TextView(context);
		tipText.setPadding(padding, 0, 0, 0);
		header.addView(tipText);
		LinearLayout holder = new LinearLayout(context);
		holder.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		header.setVisibility(View.GONE);
		addHeaderView(holder, null, false);
	}

	public void setonRefreshListener(PullToRefreshListener listener) {
		refreshListener = listener;
	}

	public void setTipText(int resId) {
		tipText.setText(resId);
	}

	public void startRefresh() {
		refreshing = true;
		header.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began below the top starts being tracked once the list has scrolled back
			// to the top, so the pull distance counts from that point.
			if (downY < 0 && atTop()) {
				downY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Example: a pull starting at y=100 and released at y=250 with a threshold of 120
			// moves 150 > 120, so if the list is still at its top the refresh starts.
			if (downY >= 0 && !refreshing && event.getY() - downY > threshold && atTop()) {
				startRefresh();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		// The event is always passed on, so ordinary scrolling and item clicks keep working.
		return super.onTouchEvent(event);
	}

	private boolean atTop() {
		// The list is at its top when the first visible row is item 0 (the header holder) and that
		// row is not scrolled above the top padding; an empty list also counts as at its top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
