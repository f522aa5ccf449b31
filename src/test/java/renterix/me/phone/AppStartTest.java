/*
 * Robolectric creates the Application named in the manifest and runs its onCreate before the test.
 * The test then checks that the static instance is that object, that the image loader is
 * initialised and that the log folder exists.
 */
package renterix.me.phone;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

import renterix.me.vms.lib.util.AppSettings;

/** The Application that the manifest names starts, with its image loader and log folder ready. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void applicationStarts() {
		VMSApp app = (VMSApp) RuntimeEnvironment.getApplication();
		assertSame(app, VMSApp.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		// AppSettings.getDirectory resolves the "/Log" folder against the app, and the assertion
		// expects startup to have created it.
		File log = AppSettings.getDirectory(app, "/Log");
		assertTrue(log.isDirectory());
	}
}
