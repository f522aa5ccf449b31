/*
 * Page-change listener for the main screen's ViewPager. On selection it writes the position into
 * MainActivity, and also the category id when the page type is known. It then syncs the menu and
 * asks the page to load its data. Scroll callbacks are ignored.
 */
package renterix.me.vms.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import renterix.me.vms.ui.fragment.AddonsChannelFragment;
import renterix.me.vms.ui.fragment.BaseEpisodeFragment;
import renterix.me.vms.ui.fragment.CompositeFragment;
import renterix.me.vms.ui.fragment.HomeFragment;
import renterix.me.vms.ui.fragment.HomePageFragment;
import renterix.me.vms.ui.fragment.LocalFragment;
import renterix.me.vms.ui.fragment.MovieFragment;
import renterix.me.vms.ui.fragment.PictureFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import renterix.me.vms.ui.fragment.VideoFragment;

/**
 * A tab was selected: the main screen takes its position and category, sets the menu's pager
 * position and has the page load its data.
 */
final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		activity.currentPosition = position;
		BaseEpisodeFragment fragment = activity.getFragmentAt(position);
		// categoryOf gives -1 for a null or unrecognised page, and currentCategoryId then keeps
		// its previous value.
		int categoryId = categoryOf(fragment);
		if (categoryId != -1) {
			activity.currentCategoryId = categoryId;
		}
		// The menu position is applied even when no fragment is found.
		activity.applyMenuPosition(position);
		// getFragmentAt may return null, and then nothing is loaded.
		if (fragment != null) {
			fragment.loadData();
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/** The category id MainActivity.setupTabs gives each kind of page. */
	static int categoryOf(Fragment fragment) {
		// The types are checked in this order with instanceof, so a page that is an instance of
		// more than one listed type takes the first match; for example, a MovieFragment page gives
		// 102.
		if (fragment instanceof PictureFragment) {
			return 100;
		} else if (fragment instanceof VideoFragment) {
			return 101;
		} else if (fragment instanceof MovieFragment) {
			return 102;
		} else if (fragment instanceof TvShowFragment) {
			return 103;
		} else if (fragment instanceof AddonsChannelFragment) {
			return 104;
		} else if (fragment instanceof CompositeFragment) {
			return 105;
		} else if (fragment instanceof LocalFragment) {
			return 106;
		} else if (fragment instanceof HomeFragment) {
			return 107;
		} else if (fragment instanceof HomePageFragment) {
			return 108;
		}
		return -1;
	}
}
