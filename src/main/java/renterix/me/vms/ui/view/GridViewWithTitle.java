/*
 * Builds its children in code: a header row where the title takes the spare width and the more
 * button sits at the end, a divider, and an auto-fit grid of 90 dp columns that is always measured
 * to its full height. setMoreStatus compares the caller's item count with getColumnCount to decide
 * whether the button shows, and setMoreButtonEnabled can force it hidden. The grid's adapter and
 * item clicks are passed straight through.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A titled one-row grid on the detail pages: a title (the layout's android:text), a "more" button
 * shown while there are more items than columns, a divider line, and the grid.
 */
public class GridViewWithTitle extends LinearLayout {
	public final TextView titleView;
	public final TextView moreButton;
	public final View lineView;
	private final GridView gridView;
	private final int columnWidth;
	/**
	 * While this is false, setMoreStatus always hides the button.
	 */
	private boolean moreEnabled = true;

	public GridViewWithTitle(Context context) {
		this(context, null);
	}

	public GridViewWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		columnWidth = (int) (90 * density);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		titleView = new TextView(context);
		titleView.setTextSize(16);
		if (attrs != null) {
			// Only android:text is read from the layout attributes, and the array is recycled
			// right after use.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
			titleView.setText(a.getText(0));
			a.recycle();
		}
		moreButton = new TextView(context);
		moreButton.setText("\u203a");
		moreButton.setTextSize(18);
		moreButton.setPadding((int) (12 * density), 0, (int) (4 * density), 0);
		moreButton.setVisibility(View.GONE);
		header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		header.addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		lineView = new View(context);
		lineView.setBackgroundColor(0xffcccccc);
		// The divider is one density unit high, and at least 1 px on low-density screens.
		addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.max(1, density)));

		gridView = new NoScrollGrid(context);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setColumnWidth(columnWidth);
		// With stretched spacing, columns keep 90 dp each and the extra width goes between them.
		gridView.setStretchMode(GridView.STRETCH_SPACING);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Columns that fit in one row: the grid's own count once laid out, else from the width.
	 */
	public int getColumnCount() {
		int columns = gridView.getNumColumns();
		if (columns > 0) {
			return columns;
		}
		// Before layout the grid may report no columns, so the screen width is used instead: a
		// 1080 px width at density 3 gives 270 px columns and a count of 4, and the result is
		// never below 1.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		width -= getPaddingLeft() + getPaddingRight();
		return Math.max(1, width / columnWidth);
	}

	/**
	 * The "more" button shows when count is more than one row holds (and it is enabled).
	 */
	public void setMoreStatus(int count) {
		moreButton.setVisibility(moreEnabled && count > getColumnCount() ? View.VISIBLE : View.GONE);
	}

	public void setMoreButtonEnabled(boolean enabled) {
		moreEnabled = enabled;
		moreButton.setEnabled(enabled);
		if (!enabled) {
			moreButton.setVisibility(View.GONE);
		}
	}

	public void setButtonClickListener(OnClickListener listener) {
		moreButton.setOnClickListener(listener);
	}

	public void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	private static final class NoScrollGrid extends GridView {
		NoScrollGrid(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// An AT_MOST spec with a huge height makes the grid measure every row, so all items
			// show at full height inside a scrolling page; the shift keeps the size within the
			// bits a MeasureSpec can hold.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}
}
