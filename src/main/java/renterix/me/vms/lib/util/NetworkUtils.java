package renterix.me.vms.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.exception.NoNetworkException;

/**
 * The phone's network state.
 */
public final class NetworkUtils {
	private NetworkUtils() {
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** Wi-Fi or Ethernet, the networks a home server is reached on. */
	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected()
				&& (info.getType() == ConnectivityManager.TYPE_WIFI
						|| info.getType() == ConnectivityManager.TYPE_ETHERNET);
	}

	/** Throws NoNetworkException when there is no connection at all. */
	public static void checkNetwork(Context context) throws NetworkException {
		if (!isNetworkAvailable(context)) {
			throw new NoNetworkException();
		}
	}

	/** Throws when the phone is not on Wi-Fi (or Ethernet). */
	public static void checkWifi(Context context) throws NetworkException {
		checkNetwork(context);
		if (!isWifiConnected(context)) {
			throw new NetworkException();
		}
	}

	public static void openWifiSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The phone's first non-loopback IPv4 address, or null. */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!nif.isUp() || nif.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Logger.warn("getLocalIpAddress " + e.getMessage());
		}
		return null;
	}
}
