// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): nothing is sent anywhere. Pages and events
// go to the log in debug mode; the device identity is tracked through the SDK's own u.aly.d (files/umeng_it.cache).
package com.umeng.analytics;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import u.aly.a_2;
import u.aly.d;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static boolean debug;
	private static boolean activityDurationTrack = true;
	private static d tracker;

	private MobclickAgent() {
	}

	public static void setDebugMode(boolean enabled) {
		debug = enabled;
	}

	public static void openActivityDurationTrack(boolean enabled) {
		activityDurationTrack = enabled;
	}

	/** Starts the identity tracker: loads the saved snapshot and refreshes it. */
	public static synchronized void updateOnlineConfig(Context context) {
		// This only sets up the tracker, once, unlike Umeng's SDK, where this call fetches online
		// parameters from its server.
		if (tracker != null) {
			return;
		}
		final Context app = context.getApplicationContext();
		tracker = new d(app);
		tracker.a(new a_2("android_id") {
			@Override
			protected String f() {
				return Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		});
		tracker.e();
		tracker.a();
	}

	public static void onResume(Context context) {
		updateOnlineConfig(context);
		synchronized (MobclickAgent.class) {
			tracker.a();
		}
		if (activityDurationTrack) {
			count("resume:" + context.getClass().getSimpleName());
		}
	}

	public static void onPause(Context context) {
		updateOnlineConfig(context);
		synchronized (MobclickAgent.class) {
			tracker.f();
		}
	}

	public static void onPageStart(String page) {
		count("page:" + page);
	}

	/**
	 * Empty in this stub, while Umeng's SDK ends the timing of the page that onPageStart began.
	 */
	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
		count("event:" + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		count("event:" + eventId + ":" + label);
	}

	private static void count(String key) {
		if (debug) {
			Log.d(TAG, key);
		}
	}
}
