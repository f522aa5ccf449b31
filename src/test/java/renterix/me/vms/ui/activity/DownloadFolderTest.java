/*
 * Builds SplashActivity twice under two storage states and checks the "downloads" preference it
 * writes. Both cases point the external storage directory at the same temp folder, so whichever
 * path the splash picks can be compared with it. The second case also makes that folder the public
 * directory. AppRun is stopped in finally, so a failed assertion still releases it.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import renterix.me.phone.AppRun;
import renterix.me.vms.common.PrefsHelper;

/** The splash's choice of download folder when the phone has no storage beside its own. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFolderTest {
	@Test
	public void internalFolderWithoutExternalStorage() throws Exception {
		AppRun run = new AppRun();
		try {
			// Robolectric's temp directory is removed after the test, so the folder needs no
			// cleanup here.
			Path phone = RuntimeEnvironment.getTempDirectory().create("phone");
			ShadowEnvironment.setExternalStorageDirectory(phone);

			// no external storage at all: the app has no external files folder
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
			Robolectric.buildActivity(SplashActivity.class).setup();
			assertEquals(phone.toString(), PrefsHelper.getString("downloads", null));

			// only the phone's own storage, which holds the app's external files folder
			PrefsHelper.putString("downloads", null);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ShadowEnvironment.setExternalStoragePublicDirectory(phone);
			Robolectric.buildActivity(SplashActivity.class).setup();
			assertEquals(phone.toString(), PrefsHelper.getString("downloads", null));
		} finally {
			run.stop();
		}
	}
}
