/*
 * Lists backup servers for one data type through a BackupServerManager and passes it the result of
 * an add-server screen. onCreate builds and initialises the manager, sets the type from the intent
 * and registers this fragment with VMSApp for bus events. Views are bound and servers loaded in
 * onActivityCreated. Resume, pause and stop are forwarded, and onDestroy destroys the manager and
 * unregisters the callback. A "refresh.close.activity" event finishes the hosting activity.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.presenter.BackupServerManager;
import renterix.mgge.qjinzsdffdgsfd.R;

public class BackupServerFragment extends TitleBarFragment implements MessageListener {

	private View rootView;
	private BackupServerManager serverManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "ext_data_type" is 0 when absent; BackupWelcomeFragment also passes 0 explicitly.
		int type = getActivity().getIntent().getIntExtra("ext_data_type", 0);
		serverManager = new BackupServerManager(getActivity(), new Handler());
		serverManager.init();
		serverManager.setDataType(type);
		VMSApp.getInstance().addCallback(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_backupserver, null);
		initTitleBar(rootView);
		titleView.setText(R.string.server_resource_title);
		leftButton.setImageResource(R.drawable.goback_selector);
		rightButton.setImageResource(R.drawable.icon_add);
		// The add icon is assigned, but the button stays hidden, so this screen shows no
		// right-hand action.
		rightButton.setVisibility(View.INVISIBLE);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		serverManager.bindViews(rootView);
		serverManager.loadServers();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with result 1 carries a ServerInfo under "extra.server", and result 2
		// reports a failed add; every other code or result pair is ignored.
		if (requestCode == 0 && resultCode == 1) {
			ServerInfo serverInfo = (ServerInfo) data.getSerializableExtra("extra.server");
			// A result without a server extra is dropped without calling the manager.
			if (serverManager != null && serverInfo != null) {
				serverManager.addServer(serverInfo);
			}
		} else if (requestCode == 0 && resultCode == 2) {
			if (serverManager != null) {
				serverManager.onAddServerFailed();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BackupServerFragment");

		if (serverManager != null) {
			serverManager.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BackupServerFragment");
		if (serverManager != null) {
			serverManager.pause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (serverManager != null) {
			serverManager.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serverManager != null) {
			serverManager.destroy();
		}
		VMSApp.getInstance().removeCallback(this);
	}

	@Override
	public final void onEvent(BusEvent event) {

		String keyString = event.getName();

		// Any other event name is ignored.
		if ("refresh.close.activity".equals(keyString)) {
			getActivity().finish();
		}
	}

}
