/*
 * The default loadData and updateGridLayout do nothing. refresh reloads through loadData, so a
 * subclass that only overrides loadData gets refresh as well.
 */
package renterix.me.vms.ui.fragment;

import android.content.res.Configuration;

/**
 * A page of the main pager. The host calls loadData when the page is shown and refresh when its
 * content must be fetched again; updateGridLayout runs when the screen's size changes.
 */
public abstract class BaseEpisodeFragment extends BaseFragment {

	public void loadData() {
	}

	public void refresh() {
		loadData();
	}

	public void updateGridLayout() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs after the super call, so the fragment has already taken the new configuration
		// before the grid is laid out again.
		updateGridLayout();
	}
}
