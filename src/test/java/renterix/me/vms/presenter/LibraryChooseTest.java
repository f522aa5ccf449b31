package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.VMSApp;

/** The library chosen in the left menu is what the screens show (displayMode is its id). */
@RunWith(RobolectricTestRunner.class)
public class LibraryChooseTest {
	@Test
	public void screensShowTheChosenLibrary() throws Exception {
		Browse b = new Browse("TV Shows");
		assertEquals(2, VMSApp.getInstance().getDisplayMode());
		// Library tabs by category, starting at the movie tab: this library has no movies.
		assertEquals(102, b.main.getCategoryId());
		assertEquals(Arrays.asList("No movies", "No movies on the server"), Browse.titles(b.tab(0)));
		b.run.stop();
	}
}
