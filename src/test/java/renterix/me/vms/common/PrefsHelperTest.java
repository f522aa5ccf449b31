/*
 * Restarts the Application over the same data and checks that preferences written through
 * PrefsHelper survive. The restart flushes pending writes, empties the shared-preferences cache
 * and attaches a new VMSApp to the old base context. ServerManagerTest reuses that restart helper.
 */
package renterix.me.vms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.phone.VMSApp;

/** The preference store keeps what was written through it across a restart of the Application. */
@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
	/**
	 * A new start of the app's process over the same files: pending preference writes reach disk
	 * (Android waits for them when an activity pauses), the in-memory preferences are dropped, and a
	 * new Application is attached and runs onCreate.
	 */
	public static VMSApp restartApp() throws Exception {
		// Reached by reflection because QueuedWork is hidden. Without it, an apply still in flight
		// could be lost when the cache is dropped.
		Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
		Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
		cache.setAccessible(true);
		// With the cache emptied, the next getSharedPreferences reads back from the files on disk.
		cache.set(null, null);
		VMSApp app = new VMSApp();
		Method attach = Application.class.getDeclaredMethod("attach", Context.class);
		attach.setAccessible(true);
		// The old base context is reused, so the new Application sees the same data directory.
		attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
		app.onCreate();
		return app;
	}

	@Test
	public void valueReadBackAfterRestart() throws Exception {
		VMSApp first = VMSApp.getInstance();
		PrefsHelper.putInt("app_check_mode", 1);
		PrefsHelper.putString("downloads", "/storage/sdcard1");

		VMSApp second = restartApp();
		// Shows that onCreate of the new VMSApp replaced the static instance.
		assertNotSame(first, VMSApp.getInstance());
		assertEquals(1, PrefsHelper.getInt("app_check_mode", 0));
		// Read through the new Application's default preferences, which shows PrefsHelper writes
		// to that same store.
		assertEquals("/storage/sdcard1", PreferenceManager.getDefaultSharedPreferences(second)
				.getString("downloads", null));
	}
}
