/*
 * Takes the menu type from the arguments and gives it to SortDialog in onCreate, along with a
 * display-mode refresh, before any view exists. The views are bound after the activity is created,
 * and resume and pause are forwarded.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.SortDialog;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Right-hand filter menu of the movie tab ("key_menu_type" 0) and of the other libraries' tab (5):
 * genre, year, region and watch filters and the sort, as SortDialog keeps them.
 */
public class FolderFragment extends BaseFragment {

	private View view;
	private SortDialog presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both missing arguments and a missing key give 0, the movie menu.
		int menuType = getArguments() == null ? 0 : getArguments().getInt("key_menu_type", 0);
		presenter = new SortDialog(getActivity(), new Handler());
		presenter.setSortIndex(menuType);
		presenter.refreshDisplayMode();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.folder_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.initViews(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.pause();
	}
}
