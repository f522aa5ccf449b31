/*
 * Inflates the channel sort menu and hands the view to ChannelSortMenu, which does all the work.
 * The presenter is made in onCreate with a Handler on the creating thread. The view is bound only
 * in onActivityCreated, after onCreateView has stored it in the field.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.ChannelSortMenu;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Right-hand menu of the channel tab: the add-on channels' sort (by name or by time added).
 */
public class ChannelMenuFragment extends BaseFragment {

	private View view;
	private ChannelSortMenu presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new ChannelSortMenu(getActivity(), new Handler());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.channel_sort_menu, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.bindMenuViews(view);
		// Passes false as the menu mode; what that mode changes is decided inside ChannelSortMenu.
		presenter.setMenuMode(false);
	}
}
