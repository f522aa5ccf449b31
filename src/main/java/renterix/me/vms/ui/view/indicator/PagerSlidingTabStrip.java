/*
 * Horizontal scrolling strip of text tabs kept in step with a ViewPager. setViewPager registers a
 * page listener and builds the tabs from the adapter. Page changes, whether from swipes or tab
 * clicks, go through select, which recolours the tabs, scrolls the chosen tab toward the centre
 * and lets onDraw move the underline. The strip's page listener forwards every callback to the one
 * given to setOnPageChangeListener, so callers register theirs there rather than on the pager.
 */
package renterix.me.vms.ui.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A tab
 * click shows its page; the current page's tab is highlighted and underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int COLOR_SELECTED = Color.rgb(0x33, 0x99, 0xff);
	private static final int COLOR_NORMAL = Color.rgb(0x99, 0x99, 0x99);

	/**
	 * The scroll view's only child. A tab's index equals its page's index, and select and onDraw
	 * rely on that.
	 */
	protected final LinearLayout tabsContainer;
	protected ViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	private final ViewPager.OnPageChangeListener pageListener = new PageListener();
	private final Paint indicatorPaint = new Paint();
	/**
	 * The page whose tab is coloured and underlined. It is set by select and read by onDraw.
	 */
	private int currentPosition;
	private boolean average;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(COLOR_SELECTED);
	}

	/**
	 * True spreads the tabs evenly over the strip's width instead of sizing each to its title.
	 */
	public void setAverage(boolean average) {
		this.average = average;
		// Fill-viewport stretches the container to the strip's width, so weighted tabs can share
		// it. Tabs are rebuilt only once a pager exists, because their layout params are fixed
		// when they are created.
		setFillViewport(average);
		if (pager != null) {
			notifyDataSetChanged();
		}
	}

	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			// Detaches the listener from the previous pager so that pager stops driving this
			// strip.
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegate = listener;
	}

	public void setCurrentItem(int position) {
		if (pager != null) {
			pager.setCurrentItem(position);
		}
		// Selects directly, so the tabs update even when no pager is attached. A pager's
		// onPageSelected may call select again, which only repeats the recolour, scroll and
		// redraw.
		select(position);
	}

	public void notifyDataSetChanged() {
		// Discards and recreates every tab. A page without a title is labelled by its one-based
		// number, so page 0 becomes "1".
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? String.valueOf(i + 1) : title);
		}
		select(pager == null ? 0 : pager.getCurrentItem());
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		// 12 dp of horizontal padding, for example 24 pixels at density 2.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		tab.setPadding(padding, 0, padding, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentItem(position);
			}
		});
		// Average mode gives each tab zero width and weight 1, so the tabs split the width
		// equally. Otherwise each tab wraps its title.
		LinearLayout.LayoutParams params = average
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, params);
	}

	private void select(int position) {
		// A position beyond the tab count still updates currentPosition, but leaves every tab grey
		// and skips the scroll.
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View child = tabsContainer.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
			}
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Scrolls so the tab's centre lines up with the strip's centre, clamped at 0. A
			// 200-pixel tab at left 900 in a 1000-pixel strip scrolls to 900 - 400 = 500.
			smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			// A 3 dp underline along the strip's bottom edge under the current tab. It is drawn in
			// content coordinates, so it scrolls with the tabs.
			float line = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(tab.getLeft(), getHeight() - line, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	/**
	 * Only onPageSelected changes the strip; the other callbacks are just forwarded.
	 */
	private final class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (delegate != null) {
				delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			select(position);
			if (delegate != null) {
				delegate.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegate != null) {
				delegate.onPageScrollStateChanged(state);
			}
		}
	}
}
