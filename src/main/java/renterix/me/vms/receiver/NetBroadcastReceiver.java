/*
 * On a connectivity-change broadcast, picks one of three bus event names by checking availability
 * first and Wi-Fi second, then posts it through VMSApp with no data. A null intent or any other
 * action is ignored.
 */
package renterix.me.vms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.util.NetworkUtils;

/**
 * Turns connectivity changes into bus events: no network, a network without Wi-Fi, or Wi-Fi
 * connected. Registered in code by MainActivity.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		String action;
		if (!NetworkUtils.isNetworkAvailable(context)) {
			action = "resfresh.not.networK";
		} else if (!NetworkUtils.isWifiConnected(context)) {
			action = "refresh.no.wifi.network";
		} else {
			action = "resfresh.connect.networK";
		}
		VMSApp.getInstance().postEvent(new BusEvent(action, null));
	}
}
