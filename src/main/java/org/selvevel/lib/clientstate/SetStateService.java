package org.selvevel.lib.clientstate;

import android.app.IntentService;
import android.content.Intent;

import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.Logger;

/**
 * Tells the server at "ext.host":"ext.port" the state "ext.cmd" of the client "ext.clientip"
 * (e.g. "playing" once a box is reached by QR code).
 */
public class SetStateService extends IntentService {

	public SetStateService() {
		super("SetStateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String cmd = intent.getStringExtra("ext.cmd");
		String clientIp = intent.getStringExtra("ext.clientip");
		String host = intent.getStringExtra("ext.host");
		int port = intent.getIntExtra("ext.port", 32080);
		try {
			DownloadRecordStore.getClientStateService(getApplicationContext()).setClientState(clientIp, cmd, host, port);
		} catch (Exception e) {
			Logger.debug("SetStateService " + cmd + " failed: " + e.getMessage());
		}
	}
}
