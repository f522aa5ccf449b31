/*
 * Updates the server list screen when it handles message 0: it hides the loading view and shows
 * either the list or the empty view, depending on whether the controller's server list has
 * entries, then refreshes the adapter. It runs on the thread whose looper the handler was built
 * on. The views and adapter are static members of ServerListController, and only the server list
 * is read through the instance.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import renterix.me.vms.lib.util.Logger;

final class ServerListHandler extends Handler {
    /**
     * Held weakly so that a queued message does not keep the controller alive; once it is
     * collected, messages are dropped.
     */
    private final WeakReference<ServerListController> controller;

    public ServerListHandler(ServerListController controller) {
        this.controller = new WeakReference<ServerListController>(controller);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        ServerListController c = controller.get();

        if (c != null) {
            switch (msg.what) {
                case 0:
                    final List<?> list = c.serverList.getServers();

                    Logger.debug("ServerListController server"
                            + (list == null ? "null" : list.size()));

                    // A null list is treated like an empty one and shows the empty view.
                    if (list == null || list.size() == 0) {
                        ServerListController.loadingView.setVisibility(View.GONE);
                        ServerListController.listView.setVisibility(View.GONE);
                        ServerListController.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        ServerListController.loadingView.setVisibility(View.GONE);
                        ServerListController.listView.setVisibility(View.VISIBLE);
                        ServerListController.emptyView.setVisibility(View.GONE);
                    }

                    ServerListController.refreshAdapter(ServerListController.adapter);
                    break;

            }
        }
    }
}
