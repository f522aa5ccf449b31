/*
 * Reads and writes the saved server list held by ServerManager, each operation run through submit.
 * Every write goes through store, which adds the server and then calls save.
 */
package renterix.me.vms.lib.api.request;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.util.ServerManager;

/**
 * The servers the user saved (ServerManager), asynchronously: list, find by id, add, update.
 */
public class ServerRequest extends BaseService {

	public ServerRequest(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void queryServers(ResultCallback<List<ServerInfo>> callback) {
		submit(callback, "queryServers", new Callable<List<ServerInfo>>() {
			@Override
			public List<ServerInfo> call() {
				return ServerManager.getInstance().getServers();
			}
		});
	}

	public void request(ResultCallback<ServerInfo> callback, final int serverId) {
		submit(callback, "getServer", new Callable<ServerInfo>() {
			@Override
			public ServerInfo call() {
				// ServerInfo ids are strings, so the int is turned into its decimal form before
				// comparing. The first match wins, and no match gives null.
				String id = String.valueOf(serverId);
				for (ServerInfo server : ServerManager.getInstance().getServers()) {
					if (id.equals(server.getId())) {
						return server;
					}
				}
				return null;
			}
		});
	}

	public void insertServer(ResultCallback<Boolean> callback, final ServerInfo server) {
		submit(callback, "addServer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A server without an id gets a random UUID, set on the caller's own object before
				// it is stored.
				if (server.getId() == null) {
					server.setId(UUID.randomUUID().toString());
				}
				return store(server);
			}
		});
	}

	public void updateServer(ResultCallback<Boolean> callback, final ServerInfo server) {
		submit(callback, "updateServer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Unlike insertServer, no id is assigned here.
				return store(server);
			}
		});
	}

	private static Boolean store(ServerInfo server) {
		ServerManager manager = ServerManager.getInstance();
		manager.addServer(server);
		manager.save();
		// The result is always TRUE, because nothing in store reports failure.
		return Boolean.TRUE;
	}
}
