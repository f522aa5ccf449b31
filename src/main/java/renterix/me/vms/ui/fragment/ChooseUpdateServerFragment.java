/*
 * Runs a server upgrade screen through a ServerUpgradePresenter built from the host, port and
 * check mode in the launching intent. The presenter is registered in onCreate and unregistered in
 * onDestroy, and it receives its views in onCreateView. Check mode 1 runs checkUmengUpgrade; any
 * other value starts the upgrade service. Back finishes the activity only once the presenter's
 * upgradeDone flag is set.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.presenter.ServerUpgradePresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class ChooseUpdateServerFragment extends TitleBarFragment {

	private View rootView;
	private ServerUpgradePresenter updateServerManager;
	private int checkMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// host is null if the extra is absent, while port and "check_mode" default to 0. The
		// address is set after register.
		String host = getActivity().getIntent().getStringExtra("host");
		int port = getActivity().getIntent().getIntExtra("port", 0);
		checkMode = getActivity().getIntent().getIntExtra("check_mode", 0);
		updateServerManager = new ServerUpgradePresenter(getActivity(), new Handler());
		updateServerManager.register();
		updateServerManager.setServerAddress(host, port);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_choose_update_server, container, false);
		updateServerManager.bindViews(rootView, checkMode);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Example: an intent without "check_mode" yields 0, so startUpgradeService runs; only an
		// explicit 1 takes the check path.
		if (checkMode == 1) {
			updateServerManager.checkUmengUpgrade();
		} else {
			updateServerManager.startUpgradeService();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChooseUpdateServerFragment");
		if (updateServerManager != null) {
			updateServerManager.resume();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (updateServerManager != null) {
			updateServerManager.noop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChooseUpdateServerFragment");
		if (updateServerManager != null) {
			updateServerManager.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateServerManager != null) {
			updateServerManager.unregister();
		}
	}

	public final void handleBack() {
		// While upgradeDone is false, back only logs a debug line and the screen stays open.
		if (updateServerManager.upgradeDone) {
			getActivity().finish();
		} else {
			Logger.debug("Server正在升级中不可返回..");
		}

	}

}
