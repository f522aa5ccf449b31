/*
 * Shows the home screen by handing all of its work to a HomePresenter. The presenter is built and
 * initialised in onCreate, receives the inflated view in onCreateView, and is asked for its first
 * load in onActivityCreated, which runs after the view exists. Later reloads go through loadData,
 * which calls refresh instead of loadData. Each lifecycle callback from resume to destroy is
 * logged and then forwarded to the presenter.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.presenter.HomePresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class HomeFragment extends BaseEpisodeFragment {

	private HomePresenter presenter;
	private View rootView;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A Handler made with no arguments binds to the looper of the calling thread. Here that is
		// the main thread, so posts from the presenter reach the UI.
		presenter = new HomePresenter(getActivity(),
				new Handler());
		presenter.init();
	}

    @Override
    public final void onStart() {
        super.onStart();
    }
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Passing false for attachToRoot inflates with the container's layout params without
		// adding the view to it. The fragment framework attaches it later.
		rootView = inflater.inflate(R.layout.fragment_home, container, false);

		if (null != presenter) {
			presenter.initView(rootView);
		}

		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (null != presenter) {
			// This first load runs only once the presenter has been given the view in
			// onCreateView.
			presenter.loadData();
		}
	}

	@Override
	public final void loadData() {
		if (null != presenter) {
			presenter.refresh();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		Logger.debug(
				"HomeFragment---onResume()");

		if (null != presenter) {
			presenter.onResume();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		Logger.debug(
				"HomeFragment---onPause()");

		if (null != presenter) {
			presenter.onPause();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();

		Logger.debug(
				"HomeFragment---onStop()");

		if (null != presenter) {
			presenter.onStop();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		Logger.debug(
				"HomeFragment---onDestroy()");

		if (null != presenter) {
			presenter.onDestroy();
		}
	}
}
