/*
 * Opens a home video found by searching the Home Videos library, and checks three things: the
 * facts shown on its detail screen, that play starts the player with the file's path, and that
 * download opens a dialog. The second test stops the server once the search results are on screen,
 * so the detail request fails and play must start nothing.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renterix.mgge.qjinzsdffdgsfd.R;

/** A home video's detail (search of its library): facts, play on the server, the download dialog. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
	@Test
	public void videoDetailShowsTheFileAndPlaysIt() throws Exception {
		Detail d = new Detail();
		d.menu("Home Videos");
		Activity video = d.open((GridView) d.search("birthday").findViewById(R.id.search_result_grid), "Birthday 2023");
		// Runtime is shown as hh:mm:ss; 312 s is 5 × 60 + 12, hence 00:05:12.
		assertTrue(Detail.texts(video).containsAll(Arrays.asList("Birthday 2023", "00:05:12", "D:/Media/Home/Birthday 2023.mp4")));
		video.findViewById(R.id.play).performClick();
		assertEquals("D:/Media/Home/Birthday 2023.mp4", d.run.next(2000).getIntent().getStringExtra("file_key"));
		video.findViewById(R.id.download).performClick();
		// The download click shows a dialog, and its window holds the "Start download" text.
		assertTrue(Detail.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Start download"));
		d.run.stop();
	}

	@Test
	public void playBeforeTheDetailLoadedStartsNothing() throws Exception {
		Detail d = new Detail();
		d.menu("Home Videos");
		// The result grid is taken while the server still answers; only the detail request comes
		// after the stop.
		GridView grid = d.search("birthday").findViewById(R.id.search_result_grid);
		d.run.stop(); // the detail request now fails, so there is no detail to play
		d.open(grid, "Birthday 2023").findViewById(R.id.play).performClick();
		// A null from next means no activity was started within the 500 ms.
		assertNull(d.run.next(500));
	}
}
