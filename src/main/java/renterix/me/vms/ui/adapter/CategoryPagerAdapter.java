/*
 * FragmentPagerAdapter over lists owned by the caller. getItem returns the list's fragment rather
 * than creating one, and the titles list may be shorter than the fragments or null.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a tab title each; fragments and titles share an index.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;
	private final List<String> titles;

	public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * The pager is rebuilt with new fragments on every tab change; an id per fragment keeps the
	 * fragment manager from handing back the old page kept under the same position.
	 */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getCount() {
		// A null fragment list gives zero pages.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing title gives null rather than an index error; for example, position 3 with
		// three titles.
		return titles != null && position < titles.size() ? titles.get(position) : null;
	}
}
