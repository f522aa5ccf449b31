/*
 * Handles the result of one getServerInfoV2 probe made while polling during an install. A null
 * result schedules another poll in five seconds. A result means the upgraded server answers: it is
 * stored on the presenter and turned into a ServerInfo using the host and port the probe used.
 * That ServerInfo is made the current server and saved, then handed to saveServer, which closes
 * the screen.
 */
package renterix.me.vms.presenter;

import jsonrpc.api.call.model.VidOnMeMode;

import org.selvevel.libvdmlog.VDMLog;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.view.CustomToast;
import renterix.mgge.qjinzsdffdgsfd.R;

final class InstallResultCallback extends ResultCallback<VidOnMeMode.ServerInfoV2> {
    final ServerUpgradePresenter presenter;
    final String serverHost;
    final int serverPort;
    InstallResultCallback(ServerUpgradePresenter presenter, String serverHost, int serverPort){
        this.presenter = presenter;
        this.serverHost = serverHost;
        this.serverPort = serverPort;
    }
    @Override
    public void run() {
        if (result == null) {
            Logger.debug("Server安装失败!");
            VDMLog.log("server intall fail");
            // Together with onRequestError, this keeps polling going every five seconds until
            // InstallPollTask reaches its limit.
            presenter.handler.postDelayed(presenter.pollTask, 5000);
        } else {
            Logger.debug("Server安装成功!");
            new CustomToast(presenter.activity).showMessage(R.string.updagrade_ok);
            VDMLog.log("server intall ok");
            presenter.serverInfo = result;

            // Cancels any pending poll so InstallPollTask does not run again after success.
            presenter.handler.removeCallbacks(presenter.pollTask);
            String serverVersion = result.version;
            String serverType = result.type;
            String serverName = result.name;
            if (serverType != null) {
                serverType = serverType.trim();
            }
            String protocol = result.protocol;
            String uuid = result.uuid;

            // Only name, host, port, type, uuid, version, protocol and the two extra ports come
            // from the probe, while the other fields are fixed values, null or 0.
            ServerInfo serverInfo = new ServerInfo(null, serverName, null, null, serverHost, Integer.valueOf(serverPort), serverType, "SelveVel", null, null, 0, uuid, serverVersion, protocol, result.vtxport, result.tcpport, null);

            ServerManager serverManager = ServerManager.getInstance();
            serverManager.setCurrentServer(serverInfo);
            serverManager.save();
            serverManager.setMode(1);
            presenter.saveServer(serverInfo);
        }
    }
}
