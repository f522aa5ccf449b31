/*
 * Uses the Detail helper to reach the main screen and open its Settings menu, then drives the
 * About and Help entries. About must show the manifest version and open the site link when tapped.
 * Help must page through the guide, show the done label on its last page and finish on the next
 * tap, without starting the welcome screen that the guide otherwise leads to.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.mgge.qjinzsdffdgsfd.R;

/** Help and About from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {
	@Test
	public void aboutShowsVersionAndOpensSite() throws Exception {
		Detail d = new Detail();
		// The expected text is taken from the package manager, so the test follows whatever
		// version the manifest declares.
		String version = d.main.getPackageManager().getPackageInfo(d.main.getPackageName(), 0).versionName;
		assertNotNull("the manifest gives the app's version", version);
		d.menu("Settings").findViewById(R.id.btn_about_ll).performClick();
		Activity about = d.run.next(2000);
		assertEquals("Version: " + version, Detail.texts(about.findViewById(R.id.about_version)).get(0));
		about.findViewById(R.id.about_web).performClick();
		// The site link is sent as a view intent, and only its data string is checked.
		Intent site = shadowOf(d.run.app).getNextStartedActivity();
		assertEquals("http://mediaserver.example/?from=about1a", site.getDataString());
		d.run.stop();
	}

	@Test
	public void helpPagesThroughGuideAndCloses() throws Exception {
		Detail d = new Detail();
		d.menu("Settings").findViewById(R.id.help).performClick();
		Activity guide = d.run.next(2000);
		assertEquals(d.main.getString(R.string.guide_page_find), Detail.texts(guide).get(0));
		guide.findViewById(R.id.guide_next).performClick();
		// Two taps move from the first guide page to the last one, whose button then reads the
		// done label.
		guide.findViewById(R.id.guide_next).performClick();
		assertEquals(d.main.getString(R.string.guide_done), Detail.texts(guide.findViewById(R.id.guide_next)).get(0));
		// A tap on the last page finishes the guide instead of paging further.
		guide.findViewById(R.id.guide_next).performClick();
		assertTrue(guide.isFinishing());
		// as help it does not go on to the welcome screen
		assertNull(shadowOf(d.run.app).getNextStartedActivity());
		d.run.stop();
	}
}
