/*
 * Opens the TV Shows library's third tab, the Videos category (101), and checks its folders. It
 * then taps the second folder, which opens a screen listing that folder's files. The files screen
 * loads its list after it starts, so the test idles before reading it.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Videos tab (101): the library's other videos by folder, then a folder's files. */
@RunWith(RobolectricTestRunner.class)
public class VideoBrowseTest {
	@Test
	public void listsFoldersThenFiles() throws Exception {
		Browse b = new Browse("TV Shows");
		AbsListView folders = Browse.list(b.tab(2));
		assertEquals(101, b.main.getCategoryId());
		assertEquals(Arrays.asList("Trailers", "Extras"), Browse.titles(folders));

		// Position 1 is Extras, the second folder in the order the server returns.
		folders.performItemClick(folders.getChildAt(1), 1, 1);
		Activity files = b.run.next(3000);
		AppRun.idle(1500);
		// The whole window is searched, since the title is one row among the screen's texts.
		assertTrue(Browse.titles(files.getWindow().getDecorView()).contains("Coastline Making Of"));
		// each video with its runtime (640 s)
		assertEquals("00:10:40", ((TextView) files.findViewById(R.id.runtime)).getText().toString());
		b.run.stop();
	}
}
