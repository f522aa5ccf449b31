/*
 * Builds the filter presenter, binds its views and starts loading the filter choices, all inside
 * onCreateView; resume and pause are forwarded.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.PictureFilterFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Right-hand menu of the picture tab: the picture filters (date, city, source device, camera),
 * run by PictureFilterFragment.
 */
public class PictureListFragment extends BaseFragment {
	private PictureFilterFragment filter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.picture_filter, container, false);
		filter = new PictureFilterFragment(getActivity(), new Handler());
		filter.initViews(view);
		// loadFilters runs after initViews, so the loaded choices have views to go into.
		filter.loadFilters();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		filter.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		filter.pause();
	}
}
