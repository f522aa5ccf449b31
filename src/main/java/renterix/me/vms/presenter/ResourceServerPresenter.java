package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.model.meta.Device;
import org.selvevel.lib.upnp.UpnpDeviceListener;
import org.selvevel.lib.upnp.UpnpSearchHelper;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.dialog.AddServerDialog;
import renterix.me.vms.lib.api.request.ServerRequest;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.ServerAdapter;
import renterix.me.vms.ui.fragment.HomeServerListFragment;
import renterix.me.vms.ui.fragment.ServerSettingFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The resource servers: the UPnP media servers on the network and the Samba/FTP servers the user
 * added, then an "add server" row. A server opens its folder list.
 */
public final class ResourceServerPresenter extends AbstractController implements AdapterView.OnItemClickListener,
		UpnpDeviceListener {
	private ServerRequest serverRequest;
	private ServerAdapter adapter;
	private AddServerDialog addDialog;
	private final List<ServerInfo> savedServers = new ArrayList<ServerInfo>();
	private final List<ServerInfo> upnpServers = new ArrayList<ServerInfo>();
	private boolean observing = false;

	public ResourceServerPresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		serverRequest = ServiceFactory.createServerRequest(activity.getApplicationContext(), this);
		adapter = new ServerAdapter(activity);
	}

	/** Binds the UPnP search and listens for media servers until unbindAndUnobserve. */
	public void bindAndObserve() {
		if (!observing) {
			observing = true;
			UpnpSearchHelper helper = UpnpSearchHelper.getInstance(activity.getApplicationContext());
			helper.setListener(this);
			helper.bind();
		}
	}

	public void unbindAndUnobserve() {
		if (observing) {
			observing = false;
			UpnpSearchHelper helper = UpnpSearchHelper.getInstance(activity.getApplicationContext());
			helper.setListener(null);
			helper.unbind();
		}
	}

	public void initViews(View rootView) {
		ListView listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/** The saved servers; UPnP servers are added as they are found. */
	public void loadResources() {
		serverRequest.queryServers(new ResultCallback<List<ServerInfo>>() {
			@Override
			public void run() {
				savedServers.clear();
				if (result != null) {
					savedServers.addAll(result);
				}
				showServers();
			}
		});
	}

	/** A server just added through the server form. */
	public void onServerSelected(ServerInfo server) {
		if (!savedServers.contains(server)) {
			savedServers.add(server);
		}
		showServers();
	}

	/** Searches the network again and reloads the saved servers. */
	public void reloadServers() {
		upnpServers.clear();
		UpnpSearchHelper.getInstance(activity.getApplicationContext()).search();
		loadResources();
	}

	public void refresh() {
		reloadServers();
	}

	private void showServers() {
		List<ServerInfo> servers = new ArrayList<ServerInfo>(upnpServers);
		servers.addAll(savedServers);
		ServerInfo addRow = new ServerInfo();
		addRow.setType("addServer");
		servers.add(addRow);
		adapter.setItems(servers, true);
	}

	@Override
	public void onDeviceAdded(final ServerInfo server, Device device) {
		server.setType("upnp");
		server.setProtocol("upnp");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!upnpServers.contains(server)) {
					upnpServers.add(server);
					showServers();
				}
			}
		});
	}

	@Override
	public void onDeviceRemoved(final ServerInfo server) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = upnpServers.size() - 1; i >= 0; i--) {
					String key = upnpServers.get(i).getKey();
					if (key != null && key.equals(server.getKey())) {
						upnpServers.remove(i);
					}
				}
				showServers();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServerInfo server = adapter.getItems().get(position);
		if ("addServer".equals(server.getType())) {
			showAddDialog();
			return;
		}
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", HomeServerListFragment.class.getName());
		intent.putExtra("extra.server", server);
		activity.startActivity(intent);
	}

	/** Samba opens the server form of type 1, FTP of type 2; the added server comes back as result 1. */
	private void showAddDialog() {
		addDialog = new AddServerDialog(activity);
		addDialog.show();
		addDialog.setSambaListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openServerForm(1);
			}
		});
		addDialog.setFtpListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openServerForm(2);
			}
		});
	}

	private void openServerForm(int serverType) {
		addDialog.dismiss();
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", ServerSettingFragment.class.getName());
		intent.putExtra("server.type", serverType);
		activity.startActivityForResult(intent, 0);
	}

	/** Back on screen: listening again (onStop unbinds) and the saved servers reloaded. */
	@Override
	public void onResume() {
		bindAndObserve();
		loadResources();
	}

	public void release() {
		unbindAndUnobserve();
		if (addDialog != null && addDialog.isShowing()) {
			addDialog.dismiss();
		}
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onError2(Exception e, String tag) {
	}
}
