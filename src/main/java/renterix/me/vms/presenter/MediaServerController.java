/*
 * Drives a server-picker list. start creates the adapter and registers for browse and app
 * callbacks; initViews attaches a folder header and an add-server footer; refreshServers fills the
 * servers list from the current server plus discovery results. Discovery callbacks arrive through
 * onServerStateChanged and are posted to the handler as AddServerTask or RemoveServerTask, so
 * addOrUpdateServer and removeServer edit the list returned by adapter.getData on the handler's
 * thread. A row click stores the choice in ServerManager, connects through SessionManager and
 * schedules DisconnectCheckTask five seconds later. start must run before initViews and
 * refreshServers because both use the adapter it creates, and onDestroy drops pending handler work
 * and unregisters.
 */
package renterix.me.vms.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.goland.newssdp.NewSsdp;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.ManagerServerDialog;
import renterix.me.vms.dialog.ServerSelectCallback;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.event.EventCenter;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.api.request.ServerRequest;
import renterix.me.vms.lib.browse.BrowseCallback;
import renterix.me.vms.lib.browse.BrowseManager;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.lib.util.SessionManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.ServerListAdapter;
import renterix.me.vms.ui.adapter.ServerListHolder;
import renterix.me.vms.ui.fragment.ServerGuideFragment;
import renterix.me.vms.ui.fragment.ServerSettingFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

@SuppressLint("ResourceAsColor")
public final class MediaServerController extends AbstractController implements View.OnClickListener, AdapterView.OnItemClickListener, MessageListener, BrowseCallback {
	/**
	 * Mode given by the caller. Value 1 shows the folder arrow, turns on path-choose mode in
	 * refreshServers and suppresses the disconnect toast.
	 */
	int mode;
	private ListView listView;
	private ImageView folderIcon, arrowIcon;
	ServerListAdapter adapter;
	private List<ServerInfo> servers = new ArrayList<ServerInfo>();
	/**
	 * Monitor held only while posting discovery tasks; the list edits themselves synchronize on
	 * this controller through the synchronized methods.
	 */
	private Object lock = new Object();
	/**
	 * Snapshot of ServerManager's current server taken at construction. Discovery events set its
	 * state to 1 or 0 or null it out, and onItemClick compares its host to decide whether cached
	 * data must be cleared.
	 */
	private ServerInfo currentServer;
	/**
	 * One shared instance, so removeCallbacks can cancel a pending check before a new one is
	 * scheduled or when the server reappears.
	 */
	private Runnable disconnectCheck = new DisconnectCheckTask(this);
	private ServerSelectCallback callback;
	private ManagerServerDialog serverDialog;
	/**
	 * Request object whose listener is bound back to this controller each time toasts are
	 * re-enabled.
	 */
	private ServerRequest browser = ServiceFactory.createServerRequest(activity.getApplicationContext(), this);
	ServerManager connectionManager = ServerManager.getInstance();

	public MediaServerController(FragmentActivity activity, Handler handler, int mode) {
		super(activity, handler);
		this.mode = mode;

		// Copies the manager's current server and connect state so the entry starts with the
		// manager's state value.
		currentServer = connectionManager.getCurrentServer();
		final int state = connectionManager.getConnectState();
		if (currentServer != null) {
			// Brand forced to the same fixed string given to every listed server.
			currentServer.setBrand("NovaCast");
			currentServer.setState(state);
		}
	}

	public final void setCallback(ServerSelectCallback callback) {
		this.callback = callback;
	}

	public final void setServerDialog(ManagerServerDialog serverDialog) {
		this.serverDialog = serverDialog;
	}

	/**
	 * Must run before initViews and refreshServers, which dereference the adapter created here;
	 * the callbacks registered here are removed in onDestroy.
	 */
	public final void start() {
		adapter = new ServerListAdapter(activity);
		BrowseManager.getInstance().addCallback(this);
		VMSApp.getInstance().addCallback(this);
	}

	@SuppressLint("NewApi")
	public final void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		adapter.setData(servers, false);

		ListView lv = listView;
		View view = View.inflate(activity, R.layout.listview_media_server_head_foot_view, null);
		folderIcon = (ImageView) view.findViewById(R.id.ivLeftIcon);
		folderIcon.setImageResource(R.drawable.folder_icon);
		((TextView) view.findViewById(R.id.tvShowName)).setText(activity.getString(R.string.folder));
		arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
		// Header then footer, giving positions header 0, servers 1..n, footer n+1; onItemClick
		// decodes clicks by this layout.
		lv.addHeaderView(view);

		lv = listView;
		view = View.inflate(activity, R.layout.listview_media_server_food_view, null);
		((ImageView) view.findViewById(R.id.ivLeftIcon)).setImageResource(R.drawable.pop_icon_add);
		view.findViewById(R.id.ivBottomLine).setVisibility(View.INVISIBLE);
		((TextView) view.findViewById(R.id.tvShowName)).setText(activity.getString(R.string.add_Renterix_server));
		lv.addFooterView(view);

		// Adapter is set only after the header and footer are added, which older ListView versions
		// require.
		listView.setAdapter(adapter);
		if (mode == 1) {
			arrowIcon.setVisibility(View.VISIBLE);
			folderIcon.setImageResource(R.drawable.folder_icon);
		}
	}

	/**
	 * The list is rebuilt: the current server goes in first. Discovered servers follow, skipping
	 * legal-check failures, entries already listed and any sharing the current server's IP.
	 */
	public final void refreshServers() {
		NewSsdp.refreshServersList();
		servers.clear();
		String serverip = null;
		ServerInfo svInfo = connectionManager.getCurrentServer();
		if (svInfo != null) {
			serverip = svInfo.getHost();
			svInfo.setBrand("NovaCast");
			servers.add(svInfo);

			// Path-choose mode is switched on only when a current server exists.
			if (mode == 1)
				adapter.setPathChooseMode();
		}

		ArrayList<NewSsdp.SStateInfo> serverInfos = NewSsdp.getServersList();
		if (serverInfos != null && serverInfos.size() > 0) {
			for (int i = 0; i < serverInfos.size(); i++) {
				NewSsdp.SStateInfo info = serverInfos.get(i);
				if (info == null || !info.IsLegal())
					continue;

				String deviceName = info.device_name_;
				String ip = info.service_hostip_;
				String type = info.service_type_;
				String uuid = info.device_uuid_;
				String vesion = info.service_version_;
				String protocol = info.service_protocol_;
				String tcport = info.service_tcpport;
				String vxport = info.service_vtxport;
				String token = info.token_id_;
				String portstr = info.service_hostport_;
				// default host port when the device announces none or an unusable one
				final int port = parsePort(portstr);

				// Every discovered entry gets the same fixed brand and a port already passed
				// through parsePort.
				ServerInfo server = new ServerInfo(null, deviceName, null, null, ip, port, type, "NovaCast", null, null, 0, uuid, vesion, protocol, vxport, tcport, token);
				Logger.debug("MediaServerController--stateInfo--ip " + ip + " port " + port + " name " + deviceName);
				Logger.debug("MediaServerController--stateInfo--tcport" + tcport + " vtxport" + vxport);

				if (!servers.contains(server) && !ip.equals(serverip))
					servers.add(server);
			}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public final void enableToast() {
		// Besides re-enabling toasts, rebinds the request listener to this controller.
		super.enableToast();
		if (browser != null)
			browser.setListener(this);
	}

	@Override
	public final void disableToast() {
		super.disableToast();
	}

	@Override
	public final void onRequestError(Exception e, String tag) {

	}

	public final void onDestroy() {
		// Removes every pending task, including a scheduled disconnect check and queued add or
		// remove tasks, then unregisters the callbacks added in start.
		handler.removeCallbacksAndMessages(null);
		VMSApp.getInstance().removeCallback(this);
		BrowseManager.getInstance().removeCallback(this);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<ServerInfo> servers = adapter.getData();

		// position 0 is the folder header, the last position is the add-server footer
		if (position == 0) {
			if (callback != null) {
				callback.onResult(0, false, null, -1);
				serverDialog.dismiss();
			}
		} else if (position == servers.size() + 2 - 1) {
			MobclickAgent.onEvent(activity, "server_add");
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("page_type", 2);
			intent.putExtra("fragment_name", ServerSettingFragment.class.getName());
			activity.startActivity(intent);
			serverDialog.dismiss();
		}

		// Shifts past the header so the position indexes the adapter's data.
		position -= 1;
		MobclickAgent.onEvent(activity, "server_connect");
		ServerListHolder holder = (ServerListHolder) view.getTag();
		if (holder == null)
			return;

		// A true tag on the row's state view reports result code 2 through the callback and
		// returns without connecting.
		if ((Boolean) holder.stateView.getTag()) {
			if (callback != null) {
				callback.onResult(2, false, null, -1);
				serverDialog.dismiss();
			}
			return;
		}

		try {
			NetworkUtils.checkWifi(activity);

			ServerInfo server = servers.get(position);
			// Result 2 reports the host and port with flag true and stops, result 1 stops
			// silently, any other value goes on to connect.
			int versionCode = checkVersionUpdate(server);

			if (versionCode == 2) {
				if (callback != null) {
					callback.onResult(1, true, server.getHost(), server.getPort());
					serverDialog.dismiss();
				}
				return;
			}

			if (versionCode == 1) return;

			server.setBrand("NovaCast");
			adapter.setSelected(position);
			adapter.startConnecting();
			adapter.notifyDataSetChanged();

			// Cancels any check left by an earlier attempt so only the check for this attempt
			// runs.
			handler.removeCallbacks(disconnectCheck);

			// Copies the chosen server back into a discovery record; the int port becomes text,
			// e.g. 32080 becomes "32080".
			NewSsdp.SStateInfo stateInfo = new NewSsdp.SStateInfo();
			String uuid = server.getUuid();
			String name = server.getName();
			String type = server.getType();
			String ip = server.getHost();
			int port = server.getPort();
			String protocol = server.getProtocol();
			String version = server.getVersion();
			String vxport = server.getVtxPort();
			String tcport = server.getTcpPort();
			stateInfo.device_uuid_ = uuid;
			stateInfo.device_name_ = name;
			stateInfo.service_type_ = type;
			stateInfo.service_hostip_ = ip;
			stateInfo.service_hostport_ = port + "";
			stateInfo.service_protocol_ = protocol;
			stateInfo.service_version_ = version;
			stateInfo.service_vtxport = vxport;
			stateInfo.service_tcpport = tcport;

			// For any type but "moviebar" the current user name is stored, login info is reset and
			// the record is handed to the discovery library as its current server.
			if (!"moviebar".equals(type)) {
				JNIRenterixUtils.UserInfo usrInfo = JNIRenterixUtils.getCurrentUserInfo();
				String username = usrInfo != null ? usrInfo.username : null;

				ServerManager.getInstance().setUserName(username);
				ServerManager.getInstance().setLoginInfo(null, -1, null, null);
				NewSsdp.setCurrentServer(stateInfo);
			}

			// Clears the connecting row, with a toast if the server has gone meanwhile.
			handler.postDelayed(disconnectCheck, 5000L);
			// The choice is persisted and the state set to 1 before the session connect starts.
			connectionManager.setCurrentServer(server);
			connectionManager.save();
			connectionManager.setConnectState(1);
			if (server != null) SessionManager.getInstance().connect(server.getHost(), server.getPort(), activity);

			ServerInfo svTmp = ServerManager.getInstance().getCurrentServer();
			// The clear event fires when no server was held at construction, or when the newly
			// stored server's host differs from that snapshot.
			if (currentServer == null || (svTmp != null && !svTmp.getHost().equals(currentServer.getHost()))) {
				VMSApp app = VMSApp.getInstance();
				EventCenter.getInstance();
				app.postEvent(new BusEvent("clear_vms_data", null));
			}

			serverDialog.dismiss();
			callback.onResult(1, false, null, -1);
		} catch (NetworkException e) {
			showToast(R.string.prompt_toast_no_wifi);
		}
	}

	@Override
	public final void onClick(View v) {
		// The warning view opens the server guide page for a result; the WiFi prompt opens the
		// system WiFi settings.
		switch (v.getId()) {
		case R.id.disconnected_server_warning:
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", ServerGuideFragment.class.getName());
			activity.startActivityForResult(intent, 0);
			break;
		case R.id.view_wifi_prompt:
			NetworkUtils.openWifiSettings(activity);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onEvent(BusEvent event) {
		String msg = event.getName();
		if ("resfresh.not.networK".equals(msg)) {

		} else if ("refresh.no.wifi.network".equals(msg)) {

		} else if ("resfresh.connect.networK".equals(msg)) {

		}
	}

	@Override
	public final void onServerStateChanged(String type, NewSsdp.SStateInfo info) {
		if ("refresh.remove.vmsserver".equals(type)) {
			synchronized (lock) {
				handler.post(new RemoveServerTask(this, info));
			}
		} else if ("refresh.find.vmsserver".equals(type)) {
			synchronized (lock) {
				handler.post(new AddServerTask(this, info));
			}
		}
	}

	/**
	 * Returns the parsed port when it lies in 1..65535, else 32080: "8080" gives 8080, while "0",
	 * "70000", "abc", null or "" give 32080.
	 */
	private static int parsePort(String portStr) {
		if (!TextUtils.isEmpty(portStr)) {
			try {
				int port = Integer.parseInt(portStr);
				if (port > 0 && port <= 65535)
					return port;
			} catch (NumberFormatException e) {
				Logger.debug("MediaServerController--invalid port " + portStr);
			}
		}
		return 32080;
	}

	synchronized void removeServer(NewSsdp.SStateInfo stateInfo) {
		String type = stateInfo.service_type_;

		// Only the types vms-box, vms and vms2 are handled; any other departure is ignored.
		if (!"vms-box".equals(type) && !"vms".equals(type) && !"vms2".equals(type))
			return;

		String uuid = stateInfo.device_uuid_;
		String name = stateInfo.device_name_;
		String ip = stateInfo.service_hostip_;
		String portStr = stateInfo.service_hostport_;
		final int port = parsePort(portStr);
		String vesion = stateInfo.service_version_;
		String protocol = stateInfo.service_protocol_;
		String vxport = stateInfo.service_vtxport;
		String tcport = stateInfo.service_tcpport;
		String token = stateInfo.token_id_;

		// Built only so List.remove can match the listed entry through ServerInfo.equals.
		ServerInfo server = new ServerInfo(null, name, null, null, ip, port, type, "NovaCast", null, null, 0, uuid, vesion, protocol, vxport, tcport, token);

		ServerInfo currServer = connectionManager.getCurrentServer();
		String currServerId = currentServer == null ? null : currentServer.getUuid();
		// If the departing uuid matches the construction snapshot, the snapshot gets state 0, or
		// is dropped when ServerManager now holds a server with another uuid.
		if (currentServer != null && uuid != null && currServerId != null && uuid.equals(currServerId)) {
			if (currServer != null) {
				if (!currServerId.equals(currServer.getUuid())) {
					currentServer = null;
				} else {
					currentServer.setState(0);
				}
			} else {
				currentServer.setState(0);
			}
		}

		// When the departing server is ServerManager's current server, its row stays: the server
		// cache is cleared, the connect state set to 0 and a toast shown outside mode 1. Any other
		// departing server has its entry removed from the adapter's data.
		if (currServer != null) {
			currServerId = currServer.getUuid();
			if (uuid != null && currServerId != null && uuid.equals(currServerId)) {
				Logger.debug("current server die");

				ServerManager.serverCache.clear();
				connectionManager.setConnectState(0);
				if (adapter != null) adapter.notifyDataSetChanged();
				if (mode != 1)
					showToast(R.string.prompt_toast_disconnect_server);
			} else {
				List<ServerInfo> curServerInfos = adapter.getData();
				if (curServerInfos != null) {
					curServerInfos.remove(server);
					if (adapter != null) adapter.notifyDataSetChanged();
				}
			}
		} else {
			List<ServerInfo> curServerInfos = adapter.getData();
			if (curServerInfos != null) {
				curServerInfos.remove(server);
				if (adapter != null) adapter.notifyDataSetChanged();
			}
		}
	}

	synchronized void addOrUpdateServer(NewSsdp.SStateInfo stateInfo) {
		String type = stateInfo.service_type_;

		// Same type filter as removeServer.
		if (!"vms-box".equals(type) && !"vms".equals(type) && !"vms2".equals(type))
			return;

		List<ServerInfo> curServerInfos = adapter.getData();
		String uuid = stateInfo.device_uuid_;
		String name = stateInfo.device_name_;
		String ip = stateInfo.service_hostip_;
		String portStr = stateInfo.service_hostport_;
		final int port = parsePort(portStr);
		String vesion = stateInfo.service_version_;
		String protocol = stateInfo.service_protocol_;
		String vxport = stateInfo.service_vtxport;
		String tcport = stateInfo.service_tcpport;
		String token = stateInfo.token_id_;

		Logger.debug("MediaServerController--stateInfo--ip " + ip + " port " + port + " name " + name);
		ServerInfo server = new ServerInfo(null, name, null, null, ip, port, type, "NovaCast", null, null, 0, uuid, vesion, protocol, vxport, tcport, token);

		String currSerUUID = currentServer == null ? null : currentServer.getUuid();
		// A returning server that matches the construction snapshot gets state 1.
		if (currentServer != null && uuid != null && currSerUUID != null && uuid.equals(currSerUUID))
			currentServer.setState(1);

		// With no data list in the adapter, a one-item list is installed through setData with flag
		// true.
		if (curServerInfos == null) {
			List<ServerInfo> serverList = new ArrayList<ServerInfo>();
			serverList.add(server);
			adapter.setData(serverList, true);
		} else {
			boolean isFind = false;

			// Entries match by uuid and the scan does not stop at the first match, so every entry
			// with this uuid has its host, name, port, protocol and both extra ports refreshed in
			// place.
			for (int i = 0; i < curServerInfos.size(); i++) {
				ServerInfo info = curServerInfos.get(i);
				currSerUUID = info.getUuid();
				if (currSerUUID != null && uuid != null && currSerUUID.equals(uuid)) {
					isFind = true;
					ServerInfo currServer = connectionManager.getCurrentServer();
					// When the match is ServerManager's current server, the connecting row is
					// cleared, the pending disconnect check cancelled, and the refreshed entry
					// saved as current with state 1, so a reconnect that arrives within five
					// seconds suppresses the disconnect toast.
					if (currServer != null && uuid.equals(currServer.getUuid())) {
						currSerUUID = currServer.getUuid();
						if (currSerUUID != null && currSerUUID.equals(uuid)) {
							info.setHost(ip);
							info.setName(name);
							info.setPort(port);
							info.setProtocol(protocol);
							info.setVtxPort(vxport);
							info.setTcpPort(tcport);
							curServerInfos.set(i, info);
							if (adapter != null) adapter.stopConnecting();
							handler.removeCallbacks(disconnectCheck);

							connectionManager.setCurrentServer(info);
							connectionManager.save();
							connectionManager.setConnectState(1);
						}
						isFind = true;
					} else {
						info.setHost(ip);
						info.setName(name);
						info.setPort(port);
						info.setProtocol(protocol);
						info.setVtxPort(vxport);
						info.setTcpPort(tcport);
						curServerInfos.set(i, info);
					}
				}
			}

			// A uuid not yet listed, or a null uuid, is appended as a new entry.
			if (!isFind) curServerInfos.add(server);
			if (adapter != null) adapter.notifyDataSetChanged();
		}
	}
}
