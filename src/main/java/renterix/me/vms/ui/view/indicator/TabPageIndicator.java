/*
 * Tab strip that attaches to a pager and then moves to a starting page. The page is set after the
 * tabs exist, so select can colour it and scroll to it.
 */
package renterix.me.vms.ui.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Page tabs for a ViewPager that start on a given page. Its one child is the row of tabs.
 */
public class TabPageIndicator extends PagerSlidingTabStrip {

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager, int initialPosition) {
		setViewPager(pager);
		setCurrentItem(initialPosition);
	}
}
