/*
 * Drives the home page sections through a HomePagePresenter and reloads them when a bus event asks
 * for it. onCreate builds the presenter and registers the fragment with VMSApp as a
 * MessageListener; onDestroy removes that registration. The initial load, and each reload caused
 * by a "refresh.play.history.load.data" event, go through loadData. loadData resets the sections
 * and then loads them in a fixed order. The order depends on whether ServerManager reports a cloud
 * server.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.presenter.HomePagePresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class HomePageFragment extends BaseEpisodeFragment implements
		MessageListener {

	private HomePagePresenter presenter;
	private View rootView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		presenter = new HomePagePresenter(getActivity(),
				new Handler());
		presenter.init();
		// This registration is what lets onEvent receive bus events. It is undone at the end of
		// onDestroy, after the presenter has been destroyed.
		VMSApp.getInstance().addCallback(this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null root, any layout params on the layout's top element are ignored. The view is
		// sized by whatever container the framework attaches it to.
		rootView = inflater.inflate(R.layout.fragment_home_page, null);

		presenter.initView(rootView);
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The initial load shares the reload path, so it also resets the sections first.
		loadData();
	}

	@Override
	public final void onResume() {
		super.onResume();

		Logger.debug("HomePageFragment---onResume()");

		if (null != presenter) {
			presenter.onResume();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		Logger.debug("HomePageFragment---onPause()");

		if (null != presenter) {
			presenter.onPause();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();

		Logger.debug("HomePageFragment---onStop()");

		if (null != presenter) {
			presenter.onStop();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		Logger.debug("onDestroy()");

		if (null != presenter) {
			presenter.onDestroy();
		}

		VMSApp.getInstance().removeCallback(this);
	}

	@Override
	public final void onEvent(BusEvent event) {
		String key = event.getName();
		// Other event names are ignored. This one triggers a full reload, for example after the
		// play history changes.
		if ("refresh.play.history.load.data".equals(key)) {
			loadData();
		}
	}

	@Override
	public final void loadData() {
		if (null != presenter) {
			Logger.debug(
					"--------HomePageFragment.loadData-------");
			// The reset runs before any section load on every call.
			presenter.resetSections();
			presenter.loadTopSection();

			// The server type is read on each call, so a change of server alters the sections
			// loaded on the next reload. Cloud order: top, cloud, middle, cloud extras. Local
			// order: top, local, middle, local extras.
			if (ServerManager.getInstance().isCloudServer()) {
				presenter.loadCloudSection();
				presenter.loadMiddleSection();
				presenter.loadCloudExtras();
			} else {
				presenter.loadLocalSection();
				presenter.loadMiddleSection();
				presenter.loadLocalExtras();
			}
		}
	}
}
