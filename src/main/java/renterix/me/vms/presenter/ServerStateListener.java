/*
 * Stores the loaded server list on ServerEditor.servers exactly as delivered, null included,
 * replacing any earlier list.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Keeps the stored servers on the editor, so a later save can tell an update from an insert.
 */
final class ServerStateListener extends ResultCallback<List<ServerInfo>> {
	final ServerEditor owner;

	ServerStateListener(ServerEditor owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.servers = result;
	}
}
