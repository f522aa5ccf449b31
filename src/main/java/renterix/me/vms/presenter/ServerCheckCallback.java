/*
 * Receives the outcome of checking a filled-in SMB or FTP server and, if the check passed, stores
 * the server through the network loader, with a ServerSaveAction built for each store. A server
 * already in the editor's list takes over its stored id and is updated; any other server is
 * inserted. A null or false result clears the loading flag, closes the dialog and shows a
 * disconnect toast.
 */
package renterix.me.vms.presenter;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class ServerCheckCallback extends ResultCallback<Boolean> {
    final ServerEditor owner;
    final ServerInfo server;

    ServerCheckCallback(final ServerEditor owner, final ServerInfo server) {
        this.owner = owner;
        this.server = server;
    }

    @Override
    public final void run() {
        if (result == null || !result) {
            owner.loading = false;
            owner.dismissProgressDialog();
            owner.showToast(R.string.prompt_toast_disconnect_server);
            return;
        }

        // A null list, which it stays until assigned, counts as empty, so the server is inserted.
        if (owner.servers == null || owner.servers.size() == 0) {
            owner.networkLoader.insertServer(new ServerSaveAction(owner, server), server);
        } else {
            // Matching relies on ServerInfo.equals, so which fields make two entries the same is
            // decided there.
            final int index = owner.servers.indexOf(server);

            // A known server keeps its stored id and is updated instead of inserted
            if (index >= 0) {
                final ServerInfo temp = owner.servers.get(index);

                server.setId(temp.getId());
                owner.networkLoader.updateServer(new ServerSaveAction(owner, server), server);
            } else {
                owner.networkLoader.insertServer(new ServerSaveAction(owner, server), server);
            }
        }
    }
}
