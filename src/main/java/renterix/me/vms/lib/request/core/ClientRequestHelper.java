/*
 * Lists and deletes saved network media items through a ClientStoreService, and finds a stored
 * server for a host, each as a background job through submit. The store is created once per helper
 * and shared by all of its jobs.
 */
package renterix.me.vms.lib.request.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import renterix.me.core.model.ServerInfo;
import renterix.me.data.model.NetMediaItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.client.ClientStoreAdapter;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.ClientStoreService;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.util.ServerManager;

/**
 * The network media items saved on the phone, asynchronously: list them, remove one, and the
 * server their credentials come from.
 */
public class ClientRequestHelper extends BaseService {

	private final ClientStoreService store;

	public ClientRequestHelper(Context context, LoadCallback listener) {
		super(context, listener);
		// The store is reached only through the ClientStoreService type, so another implementation
		// could stand in for ClientStoreAdapter here.
		store = new ClientStoreAdapter(context);
	}

	public void loadList(ResultCallback<List<NetMediaItem>> callback) {
		submit(callback, "loadList", new Callable<List<NetMediaItem>>() {
			@Override
			public List<NetMediaItem> call() {
				return store.getAll();
			}
		});
	}

	public void removeFile(ResultCallback<Boolean> callback, final NetMediaItem item) {
		submit(callback, "removeFile", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				store.delete(item);
				// The result is always TRUE once delete returns. An exception from delete ends the
				// job instead.
				return Boolean.TRUE;
			}
		});
	}

	/** The saved Samba or FTP server on host, whose stored user and password open its shares; null if none. */
	public void requestServerInfo(ResultCallback<ServerInfo> callback, final String host) {
		submit(callback, "requestServerInfo", new Callable<ServerInfo>() {
			@Override
			public ServerInfo call() {
				for (ServerInfo server : ServerManager.getInstance().getServers()) {
					// The first server in ServerManager's order whose host matches exactly and
					// whose protocol is smb or ftp is returned. A null host always gives null.
					if (host != null && host.equals(server.getHost())
							&& ("smb".equals(server.getProtocol()) || "ftp".equals(server.getProtocol()))) {
						return server;
					}
				}
				return null;
			}
		});
	}
}
