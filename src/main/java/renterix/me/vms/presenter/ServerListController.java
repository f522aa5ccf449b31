/*
 * Builds the first-start server list from SSDP discovery. It keeps one ServerList whose list
 * object is also the adapter's data, rebuilt in place by collectServers. loadServers triggers a
 * discovery refresh and schedules message 0 to ServerListHandler after 3 s. Discovery callbacks
 * rebuild the list on listHandler and send message 0 at once. A tap runs a version check, then
 * either opens the update chooser or connects and moves to MainActivity. The views and adapter are
 * static fields that release clears.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.goland.newssdp.NewSsdp;

import java.util.ArrayList;
import java.util.List;

import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.browse.BrowseCallback;
import renterix.me.vms.lib.browse.BrowseManager;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.lib.util.SessionManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.adapter.ServerListAdapter;
import renterix.me.vms.ui.fragment.ChooseUpdateServerFragment;
import renterix.me.vms.ui.fragment.ServerGuideFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The server list of the first start: the media servers found on the network (SSDP). Picking one
 * connects to it and opens the main screen; the empty view leads to the server guide (rescan or
 * add by address). ServerListHandler redraws the list (message 0).
 */
public final class ServerListController extends AbstractController implements AdapterView.OnItemClickListener,
		View.OnClickListener, BrowseCallback {
	/**
	 * These are static fields, so they hold the last screen's views for as long as the class
	 * lives, until release nulls them.
	 */
	static View loadingView;
	static ListView listView;
	static View emptyView;
	static ServerListAdapter adapter;

	final ServerList serverList = new ServerList();
	private final Handler listHandler = new ServerListHandler(this);
	/**
	 * The flag makes bind and unbind idempotent, so the repeated bindAndObserve from onResume adds
	 * the callback only once.
	 */
	private boolean observing = false;

	public ServerListController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	/** Listens for servers coming and going until unbindAndUnobserve. */
	public void bindAndObserve() {
		if (!observing) {
			observing = true;
			BrowseManager.getInstance().addCallback(this);
		}
	}

	public void unbindAndUnobserve() {
		if (observing) {
			observing = false;
			BrowseManager.getInstance().removeCallback(this);
		}
	}

	public void initViews(View rootView) {
		loadingView = rootView.findViewById(R.id.loading_layout);
		listView = (ListView) rootView.findViewById(R.id.listview);
		emptyView = rootView.findViewById(R.id.prompt_id);
		adapter = new ServerListAdapter(activity);
		// The adapter gets the same list object that collectServers clears and refills, so
		// notifying the adapter is enough to show changes.
		adapter.setData(serverList.getServers(), false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		emptyView.setOnClickListener(this);
	}

	/** Starts a search; the list shows what was found after 3 s, and updates as servers come. */
	public void loadServers() {
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		NewSsdp.refreshServersList();
		collectServers();
		// A refresh removes any pending message 0 first, so two delayed redraws do not pile up.
		listHandler.sendEmptyMessageDelayed(0, 3000L);
	}

	public void refresh() {
		listHandler.removeMessages(0);
		loadServers();
	}

	static void refreshAdapter(ServerListAdapter adapter) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onServerStateChanged(String type, NewSsdp.SStateInfo info) {
		// The callback may come from discovery's own thread. Posting moves the rebuild and redraw
		// onto listHandler's thread.
		listHandler.post(new Runnable() {
			@Override
			public void run() {
				collectServers();
				listHandler.sendEmptyMessage(0);
			}
		});
	}

	/** The found servers, as listed by NewSsdp; each one once. */
	private void collectServers() {
		List<ServerInfo> servers = serverList.getServers();
		// The list is cleared before refilling, so when NewSsdp returns null the screen shows no
		// servers rather than old ones.
		servers.clear();
		ArrayList<NewSsdp.SStateInfo> infos = NewSsdp.getServersList();
		if (infos == null) {
			return;
		}
		for (NewSsdp.SStateInfo info : infos) {
			if (info == null || !info.IsLegal()) {
				continue;
			}
			// The port falls back to 32080 when service_hostport_ cannot be parsed. For example,
			// null or "abc" both throw NumberFormatException and keep 32080.
			int port = 32080;
			try {
				port = Integer.parseInt(info.service_hostport_);
			} catch (NumberFormatException e) {
				// the default port
			}
			ServerInfo server = new ServerInfo(null, info.device_name_, null, null, info.service_hostip_, port,
					info.service_type_, "NovaCast", null, null, 0, info.device_uuid_, info.service_version_,
					info.service_protocol_, info.service_vtxport, info.service_tcpport, info.token_id_);
			// Duplicates are dropped according to ServerInfo.equals, and the first entry wins.
			if (!servers.contains(server)) {
				servers.add(server);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServerInfo server = serverList.getServers().get(position);
		// checkVersionUpdate decides the path: 2 opens the update chooser for this host and port,
		// 1 stops with nothing else done, and any other value goes on to connect.
		int action = checkVersionUpdate(server);
		if (action == 2) {
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("host", server.getHost());
			intent.putExtra("port", server.getPort());
			intent.putExtra("fragment_name", ChooseUpdateServerFragment.class.getName());
			activity.startActivity(intent);
			return;
		} else if (action == 1) {
			return;
		}
		// The chosen entry is rebuilt as an SStateInfo so that NewSsdp records it as the current
		// server.
		NewSsdp.SStateInfo state = new NewSsdp.SStateInfo();
		state.device_uuid_ = server.getUuid();
		state.device_name_ = server.getName();
		state.service_type_ = server.getType();
		state.service_hostip_ = server.getHost();
		state.service_hostport_ = server.getPort() + "";
		state.service_protocol_ = server.getProtocol();
		state.service_version_ = server.getVersion();
		state.service_vtxport = server.getVtxPort();
		state.service_tcpport = server.getTcpPort();
		NewSsdp.setCurrentServer(state);

		ServerManager manager = ServerManager.getInstance();
		JNIRenterixUtils.UserInfo user = JNIRenterixUtils.getCurrentUserInfo();
		// An empty or missing user name is stored as null.
		manager.setUserName(user == null || TextUtils.isEmpty(user.username) ? null : user.username);
		manager.setCurrentServer(server);
		// The chosen server is saved as current before the connect state is set and the session
		// connects.
		manager.save();
		manager.setConnectState(1);
		SessionManager.getInstance().connect(server.getHost(), server.getPort(), activity);
		// After connecting, this activity finishes, so back from MainActivity does not return to
		// the list.
		PrefsHelper.putInt("app_check_mode", 0);
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", ServerGuideFragment.class.getName());
		// The server guide opens with request code 0.
		activity.startActivityForResult(intent, 0);
	}

	/** Back on screen: listening again (onStop unbinds). */
	@Override
	public void onResume() {
		bindAndObserve();
	}

	public void release() {
		// Pending delayed redraws and posted rebuilds are removed before the views are nulled.
		// refreshAdapter also tolerates a null adapter.
		listHandler.removeCallbacksAndMessages(null);
		loadingView = null;
		listView = null;
		emptyView = null;
		adapter = null;
	}

	@Override
	public void onRequestError(Exception e, String tag) {
	}

	/** The servers on screen; the adapter shows this very list. */
	static final class ServerList {
		private final List<ServerInfo> servers = new ArrayList<ServerInfo>();

		List<ServerInfo> getServers() {
			return servers;
		}
	}
}
