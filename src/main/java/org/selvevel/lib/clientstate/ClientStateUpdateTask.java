/*
 * Polls the current server for this client's state and publishes it through StateService. It takes
 * the current server from ServerManager, picks a local IP (the service's localIp wins when set),
 * asks ClientStateService for the state, stores the result with StateService.setClientState, then
 * posts the service's stateTask on its handler five seconds later.
 */
package org.selvevel.lib.clientstate;

import android.text.TextUtils;

import java.io.IOException;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.exception.JsonRpcException;
import jsonrpc.api.exception.ServerUnreachableException;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.service.ClientStateService;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;

/**
 * 客户终端状态更新任务
 */
final class ClientStateUpdateTask implements Runnable {

	/**
	 * Owning service; supplies the context, the localIp override, the handler and the task that is
	 * rescheduled.
	 */
	final StateService service;

	ClientStateUpdateTask(final StateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		ClientStateService service = DownloadRecordStore.getClientStateService(this.service.getApplicationContext());
		VidOnMeMode.ClientState mClientState = null;
		try {
			ServerInfo currServerInfo = ServerManager.getInstance().getCurrentServer();
			if (null != currServerInfo) {
				String host = currServerInfo.getHost();
				int port = currServerInfo.getPort();
				this.service.getApplicationContext();
				String ip = NetworkUtils.getLocalIpAddress();
				// A non-empty localIp replaces the address detected by NetworkUtils.
				if (!TextUtils.isEmpty(this.service.localIp)) {
					ip = this.service.localIp;
				}
				mClientState = service.getClientState(ip, host, port);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.debug("StateService getStateClient" + e.getMessage());
		} catch (JsonRpcException e) {
			e.printStackTrace();
			Logger.debug("StateService getStateClient" + e.getMessage());
		} catch (ServerUnreachableException e) {
			// IOException, JsonRpcException and ServerUnreachableException are all swallowed, so
			// the state below is then left null.
			e.printStackTrace();
		}
		// Runs on every path, so a failed query or a missing server clears any previous state to
		// null.
		StateService.setClientState(mClientState);
		// Posted unconditionally, so polling continues every 5000 ms even after errors.
		this.service.handler.postDelayed(this.service.stateTask, 5000);
	}
}
