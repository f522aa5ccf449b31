/*
 * Runs one background thread that searches, sleeps five seconds and repeats until the service is
 * destroyed. Each search re-reads the target from settings, collects the legal servers by device
 * UUID and compares them with the previous round held in known. Servers that vanished are reported
 * as removed, and new servers or those with another host or port are reported as found. known is
 * touched only on the search thread.
 */
package renterix.me.vms.lib.browse;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.goland.newssdp.NewSsdp;

import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.util.Logger;

/**
 * Runs the SSDP search every few seconds on its own thread and tells BrowseManager of each server
 * that appears, changes address or goes away. Started by the splash screen, stopped on exit.
 */
public class NewSsdpService extends Service {
	private static final String TAG = "NewSsdpService";
	/** Pause between two searches; a search itself takes about a second. */
	private static final long SEARCH_INTERVAL_MS = 5000L;
	/** Settings: the host and port the search is sent to, by default the SSDP group 239.255.255.250:1900. */
	public static final String KEY_SEARCH_HOST = "ssdp_search_host";
	public static final String KEY_SEARCH_PORT = "ssdp_search_port";

	private final Map<String, NewSsdp.SStateInfo> known = new HashMap<String, NewSsdp.SStateInfo>();
	private volatile boolean running;
	private Thread searchThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeat start while the thread exists does nothing, so only one search loop runs.
		if (searchThread == null) {
			running = true;
			searchThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (running) {
						search();
						try {
							Thread.sleep(SEARCH_INTERVAL_MS);
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			}, TAG);
			searchThread.start();
		}
		// START_STICKY asks the system to restart the service if it is killed, and the loop is
		// then started anew.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// running is cleared first and the thread interrupted, so a sleeping loop exits at once. A
		// search in progress finishes, and the loop then stops at its next check.
		running = false;
		if (searchThread != null) {
			searchThread.interrupt();
			searchThread = null;
		}
		super.onDestroy();
	}

	/** Points the search at the target the settings name. */
	public static void applySearchTarget() {
		NewSsdp.setSearchTarget(PrefsHelper.getString(KEY_SEARCH_HOST, NewSsdp.SSDP_GROUP),
				PrefsHelper.getInt(KEY_SEARCH_PORT, NewSsdp.SSDP_PORT));
	}

	/** One search, compared with the servers the last one found. */
	final void search() {
		applySearchTarget();
		NewSsdp.refreshServersList();
		ArrayList<NewSsdp.SStateInfo> found = NewSsdp.getServersList();
		Map<String, NewSsdp.SStateInfo> now = new HashMap<String, NewSsdp.SStateInfo>();
		for (NewSsdp.SStateInfo info : found) {
			if (info != null && info.IsLegal()) {
				// Servers are keyed by device_uuid_, so two replies from one device count once and
				// the later one wins.
				now.put(info.device_uuid_, info);
			}
		}
		BrowseManager manager = BrowseManager.getInstance();
		for (Map.Entry<String, NewSsdp.SStateInfo> entry : known.entrySet()) {
			if (!now.containsKey(entry.getKey())) {
				Logger.debug(TAG + " removed " + entry.getKey());
				manager.notifyServer(BrowseManager.REMOVE_SERVER, entry.getValue());
			}
		}
		for (Map.Entry<String, NewSsdp.SStateInfo> entry : now.entrySet()) {
			NewSsdp.SStateInfo info = entry.getValue();
			NewSsdp.SStateInfo old = known.get(entry.getKey());
			// An address change is reported as found again, without a removal first.
			if (old == null || !same(old.service_hostip_, info.service_hostip_)
					|| !same(old.service_hostport_, info.service_hostport_)) {
				Logger.debug(TAG + " found " + info.device_name_ + " " + info.service_hostip_);
				manager.notifyServer(BrowseManager.FIND_SERVER, info);
			}
		}
		// known is replaced wholesale, so a server reported as removed is reported as found again
		// if it comes back.
		known.clear();
		known.putAll(now);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
