/*
 * Keeps two server lists: savedServers from the server request and upnpServers filled by
 * UpnpSearchHelper callbacks. Every change rebuilds the rows through showRows, UPnP servers first
 * and saved ones after. Discovery callbacks are posted to handler, so the UPnP list is changed
 * only on that handler's thread. bindAndObserve and unbindAndUnobserve go in pairs; release
 * unbinds, closes the add dialog and drops pending posts.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.model.meta.Device;
import org.selvevel.lib.upnp.UpnpDeviceListener;
import org.selvevel.lib.upnp.UpnpSearchHelper;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.api.request.ServerRequest;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.adapter.ServerAdapter;

/**
 * The resource servers: the UPnP media servers on the network and the Samba/FTP servers the user
 * added, then an "add server" row. A server opens its folder list.
 */
public final class ResourceServerPresenter extends ServerRowsController implements UpnpDeviceListener {
	private ServerRequest serverRequest;
	private final List<ServerInfo> savedServers = new ArrayList<ServerInfo>();
	private final List<ServerInfo> upnpServers = new ArrayList<ServerInfo>();
	/**
	 * Guards bind and unbind, so repeated onResume calls bind the shared helper only once, and an
	 * unbind happens only after a bind.
	 */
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
			// The helper is a singleton; setting this presenter as listener replaces any earlier
			// one, and unbindAndUnobserve sets it back to null.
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
		bindList(rootView);
	}

	/** The saved servers; UPnP servers are added as they are found. */
	public void loadResources() {
		serverRequest.queryServers(new ResultCallback<List<ServerInfo>>() {
			@Override
			public void run() {
				// Clearing before adding makes each query replace the saved list; a null result
				// leaves it empty.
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
		// contains relies on ServerInfo.equals, so a server equal to one already present is not
		// added twice.
		if (!savedServers.contains(server)) {
			savedServers.add(server);
		}
		showServers();
	}

	/** Searches the network again and reloads the saved servers. */
	public void reloadServers() {
		// UPnP entries are dropped so only devices answering the new search come back; the saved
		// list stays until its query returns.
		upnpServers.clear();
		UpnpSearchHelper.getInstance(activity.getApplicationContext()).search();
		loadResources();
	}

	public void refresh() {
		reloadServers();
	}

	private void showServers() {
		// A new list is built each time, UPnP devices first, so the two fields keep their own
		// contents.
		List<ServerInfo> servers = new ArrayList<ServerInfo>(upnpServers);
		servers.addAll(savedServers);
		showRows(servers);
	}

	@Override
	public void onDeviceAdded(final ServerInfo server, Device device) {
		// Type and protocol are set on the callback's thread, before posting, to mark the entry as
		// a network device.
		server.setType("upnp");
		server.setProtocol("upnp");
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Repeated announcements of an equal server are ignored.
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
				// Matches by key rather than equals and walks backwards, so a removal doesn't skip
				// the next element; entries with a null key are never removed.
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

	/** The added server comes back as result 1. */
	@Override
	void startServerForm(Intent intent) {
		// Started for a result on the activity, so the form's answer goes to that activity's
		// result handling with request code 0.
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
		dismissAddDialog();
		// A null token drops every posted device update, so none runs after release.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onRequestError(Exception e, String tag) {
	}
}
