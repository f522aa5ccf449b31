/*
 * Lists servers related to one server picked on an earlier screen. onCreate reads a ServerInfo
 * from the hosting activity's intent extra "extra.server", keeps its id, and gives the info to a
 * new HomeServerListPresenter. onActivityCreated then asks the presenter to load servers for that
 * id. The server_collect context menu item passes the clicked list position to the presenter.
 * Resume and pause also mark analytics page start and end under a fixed page name.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.presenter.HomeServerListPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class HomeServerListFragment extends TitleBarFragment {

	private HomeServerListPresenter presenter;
	private String serverId;
	/**
	 * This fixed string is the analytics page key. The same value must go to onPageStart and
	 * onPageEnd so the two calls pair up.
	 */
	private final String pageName = "HomeServerListFragment";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getActivity().getIntent();
		// If the extra is missing, mServerInfo is null and getId throws.
		ServerInfo mServerInfo = (ServerInfo) intent.getSerializableExtra(
				"extra.server");
		serverId = mServerInfo.getId();

		presenter = new HomeServerListPresenter(getActivity(),
				new Handler());
		presenter.init();
		// The presenter is initialised first and only then given the server info read from the
		// intent.
		presenter.setServerInfo(mServerInfo);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (null != presenter) {
			// Uses the id captured in onCreate, so the list stays tied to the server that opened
			// this screen.
			presenter.loadServers(serverId);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
        // Page end is recorded on every pause, so one page-view interval runs from each resume to
        // the next pause.
        MobclickAgent.onPageEnd(pageName);
		if (null != presenter) {
			presenter.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart(pageName);
		if (null != presenter) {
			presenter.onResume();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_home_serverlist,
				container, false);

		if (null != presenter) {
			presenter.initView(root);
		}

		return root;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The cast assumes the context menu was opened on an AdapterView. info.position is then
		// the index of the long-pressed row.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int posotion = info.position;
		switch (itemId) {
		case R.id.server_collect:
			if (null != presenter) {
				presenter.collectServer(posotion);
			}

			break;

		default:
			break;
		}
		// Returning true for every item, unknown ones included, marks the selection as handled.
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();

		if (null != presenter) {
			presenter.onStop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (null != presenter) {
			presenter.onDestroy();
		}
	}
	
	/**
	 * Lets the hosting code reload the list on demand without going through the lifecycle.
	 */
	public final void refresh() {
		if (null != presenter) {
			presenter.refresh();
		}
	}
}
