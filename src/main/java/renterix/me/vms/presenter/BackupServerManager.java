/*
 * Builds the backup server list from the server request's saved servers plus the ones NewSsdp
 * discovery has found, skipping duplicates by equals. It marks the server whose id matches the
 * stored backup server id. Servers that discovery finds later arrive through BrowseCallback and
 * are added on the UI thread. Choosing a server, by a tap or by address, gives it an id, saves it
 * in ServerManager, hands it to UploadManager, starts BackupPictureService with a check action and
 * posts the close event. init must run before loadServers, and bindViews before results arrive,
 * because both use serverRequest and adapter.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.goland.newssdp.NewSsdp;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.api.request.ServerRequest;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.browse.BrowseCallback;
import renterix.me.vms.lib.browse.BrowseManager;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.BackupServerAdapter;
import renterix.me.vms.ui.fragment.SelectBackUpPathFragment;
import renterix.me.vms.upload.BackupPictureService;
import renterix.me.vms.upload.UploadManager;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The backup server picker: the saved servers and the ones discovery finds. The chosen server gets
 * a numeric id, is saved and stored as "renterix.me.backup.server.id", and the backup starts.
 * Data type 0 (first setup) then opens the choice of the backup folder on the server; both types close the picker (and the
 * welcome screen) with "refresh.close.activity", on which an open backup screen reloads.
 */
public final class BackupServerManager extends AbstractController implements BrowseCallback,
		AdapterView.OnItemClickListener {
	private int dataType;
	private ServerRequest serverRequest;
	private BackupServerAdapter adapter;

	public BackupServerManager(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public void init() {
		serverRequest = ServiceFactory.createServerRequest(activity.getApplicationContext(), this);
		BrowseManager.getInstance().addCallback(this);
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void bindViews(View parent) {
		ListView listView = (ListView) parent.findViewById(R.id.listview);
		adapter = new BackupServerAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void loadServers() {
		// Runs when the request answers; a null result still leaves the discovered servers in the
		// list.
		serverRequest.queryServers(new ResultCallback<List<ServerInfo>>() {
			@Override
			public void run() {
				List<ServerInfo> servers = new ArrayList<ServerInfo>();
				if (result != null) {
					servers.addAll(result);
				}
				for (NewSsdp.SStateInfo info : NewSsdp.getServersList()) {
					ServerInfo server = toServerInfo(info);
					// contains uses ServerInfo.equals, so a discovered server equal to a saved one
					// is dropped and the saved entry is kept.
					if (server != null && !servers.contains(server)) {
						servers.add(server);
					}
				}
				// The selection is computed against the new list before that list replaces the
				// adapter's items.
				select(servers);
				adapter.setItems(servers, true);
			}
		});
	}

	/** Marks the server backed up to now, if it is in the list. */
	private void select(List<ServerInfo> servers) {
		ServerInfo current = UploadManager.findServer(PrefsHelper.getInt("renterix.me.backup.server.id", 0));
		adapter.clearSelection();
		// indexOf also uses equals, so an entry equal to the stored server is marked even when it
		// is a different object.
		if (current != null && servers.indexOf(current) >= 0) {
			adapter.selectPosition(servers.indexOf(current));
		}
	}

	private static ServerInfo toServerInfo(NewSsdp.SStateInfo info) {
		if (info == null || !info.IsLegal()) {
			return null;
		}
		// An empty port string falls back to 32080; otherwise the string is parsed as the port.
		int port = TextUtils.isEmpty(info.service_hostport_) ? 32080 : Integer.parseInt(info.service_hostport_);
		// Fields the discovery info does not carry are left null or 0, and the type is always
		// MediaServer.
		return new ServerInfo(null, info.device_name_, null, null, info.service_hostip_, Integer.valueOf(port),
				info.service_type_, "MediaServer", null, null, 0, info.device_uuid_, info.service_version_,
				info.service_protocol_, info.service_vtxport, info.service_tcpport, info.token_id_);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's position indexes the adapter's items directly.
		chooseServer(adapter.getItems().get(position));
	}

	/** A server added by address from this picker becomes the backup server. */
	public void addServer(ServerInfo server) {
		chooseServer(server);
	}

	public void onAddServerFailed() {
		showToast(R.string.add_server_failed);
	}

	private void chooseServer(ServerInfo server) {
		ServerManager manager = ServerManager.getInstance();
		// The id is resolved in three steps: the server's own numeric id, else the id of an equal
		// saved server, else one more than the largest saved id. With saved ids 1 and 4 and a
		// server with a text id, the server gets 5.
		int id = numericId(server.getId());
		if (id <= 0) {
			// the saved entry of the same server keeps its id
			for (ServerInfo saved : manager.getServers()) {
				// Math.max keeps the largest id among equal saved entries, and entries that are
				// not equal add 0.
				id = Math.max(id, saved.equals(server) ? numericId(saved.getId()) : 0);
			}
		}
		if (id <= 0) {
			for (ServerInfo saved : manager.getServers()) {
				id = Math.max(id, numericId(saved.getId()));
			}
			id++;
		}
		server.setId(String.valueOf(id));
		// save() stores the current server over its equal, so that one takes the id too
		if (server.equals(manager.getCurrentServer())) {
			manager.getCurrentServer().setId(server.getId());
		}
		manager.addServer(server);
		manager.save();
		// This stored id is what select later uses to mark this server in the list.
		PrefsHelper.putInt("renterix.me.backup.server.id", id);
		UploadManager.getInstance().setServer(server);
		UploadManager.getInstance().setState(1);

		Intent service = new Intent(activity, BackupPictureService.class);
		service.setAction("action.run.check.upload");
		activity.startService(service);
		if (dataType == 0) {
			// first setup goes on to the backup folder on the server, then the pictures to send
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", SelectBackUpPathFragment.class.getName());
			// The ServerInfo is passed whole as the ext_server_type extra.
			intent.putExtra("ext_server_type", server);
			activity.startActivity(intent);
		}
		// Posted for both data types; for type 0 it comes after the folder page has been started.
		postEvent("refresh.close.activity", null);
	}

	private static int numericId(String id) {
		try {
			// Null and non-numeric ids both give 0, which callers treat as no id: "12" gives 12,
			// "abc" gives 0.
			return id == null ? 0 : Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onServerStateChanged(String type, NewSsdp.SStateInfo info) {
		// Only FIND_SERVER events are handled, and only after bindViews has created the adapter.
		if (BrowseManager.FIND_SERVER.equals(type) && adapter != null) {
			// Converted on the calling thread; the list itself is only changed on the UI thread
			// through post.
			final ServerInfo server = toServerInfo(info);
			post(new Runnable() {
				@Override
				public void run() {
					// A copy is built so that the adapter's own list is not changed in place
					// before setItems.
					List<ServerInfo> servers = new ArrayList<ServerInfo>();
					if (adapter.getItems() != null) {
						servers.addAll(adapter.getItems());
					}
					// A duplicate or illegal server leaves the list and the selection as they are.
					if (server != null && !servers.contains(server)) {
						servers.add(server);
						select(servers);
						adapter.setItems(servers, true);
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		// Registers again after stop removed the callback.
		BrowseManager.getInstance().addCallback(this);
	}

	/** The picker left the screen: found servers are no longer added until it comes back. */
	public void stop() {
		BrowseManager.getInstance().removeCallback(this);
	}

	public void destroy() {
		BrowseManager.getInstance().removeCallback(this);
		// Besides leaving discovery, this cancels the requests tied to this controller.
		serverRequest.cancel(this);
	}

	@Override
	public void onRequestError(Exception e, String tag) {
	}
}
