/*
 * Background runnable that carries the fields read from a scanned box code. run asks the
 * client-state service for the client at the given address and port, then posts the outcome to the
 * UI thread. There, a reachable box clears the old data, announces the new server and opens its
 * detail screen.
 */
package renterix.me.vms.ui.activity;

import android.text.TextUtils;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.view.CustomToast;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * After a box with network (netFlag > 0) was scanned: checks off the UI thread that the box answers
 * for the client, then the app follows that client and the box's detail screen opens. A box that
 * does not answer leaves the scanner with a toast.
 */
final class ScanConnectTask implements Runnable {
	final ScanQRCodeActivity activity;
	final int netFlag;
	final String uuid;
	final String spmport;
	final String ip;
	final String hostport;
	final String sqliteFile;
	final String nic;

	ScanConnectTask(ScanQRCodeActivity activity, int netFlag, String uuid, String spmport, String ip,
			String hostport, String sqliteFile, String nic) {
		this.activity = activity;
		this.netFlag = netFlag;
		this.uuid = uuid;
		this.spmport = spmport;
		this.ip = ip;
		this.hostport = hostport;
		this.sqliteFile = sqliteFile;
		this.nic = nic;
	}

	@Override
	public void run() {
		// Empty port strings fall back to 32080 and 41000, and a non-numeric string throws
		// NumberFormatException before any network call.
		final int port = TextUtils.isEmpty(hostport) ? 32080 : Integer.parseInt(hostport);
		final int localPort = TextUtils.isEmpty(spmport) ? 41000 : Integer.parseInt(spmport);
		VidOnMeMode.ClientState state = null;
		// Any failure of the lookup is only logged and counts as unreachable, just like a null
		// state.
		try {
			state = DownloadRecordStore.getClientStateService(activity.getApplicationContext()).getClientState(nic, ip,
					port);
		} catch (Exception e) {
			Logger.debug("ScanConnectTask " + uuid + " netFlag " + netFlag + ": " + e.getMessage());
		}
		final boolean reached = state != null;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The scanner may have closed while the lookup ran, and then nothing is shown or
				// opened.
				if (activity.isFinishing()) {
					return;
				}
				if (!reached) {
					new CustomToast(activity).showMessage(R.string.no_internet);
					return;
				}
				VMSApp app = VMSApp.getInstance();
				// The old data is cleared before the new server is announced and its detail screen
				// is opened.
				app.postEvent(new BusEvent("clear_vms_data", null));
				app.postEvent(new BusEvent("refresh.main.add.server", nic));
				activity.openServerDetail(ip, localPort, ip, port, null, nic, sqliteFile);
				activity.finish();
			}
		});
	}
}
