/*
 * Keeps removed pages in a stack and hands the most recently removed one to getView for the next
 * page built, so subclasses reuse views the way a list adapter does. Each page's view is also its
 * key object.
 */
package renterix.me.vms.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter that builds pages like a list adapter: getView gets a page removed earlier to
 * reuse, or null.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private final List<View> recycled = new ArrayList<View>();

	public abstract View getView(int position, View convertView);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Taking from the end of the list is cheap and reuses the latest page first; when none are
		// kept, getView gets null and builds a new view.
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View view = getView(position, convertView);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own view, because instantiateItem returns the view itself.
		return view == object;
	}
}
