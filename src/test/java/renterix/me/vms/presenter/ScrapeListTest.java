/*
 * Turns a TV-show video into a movie under a new name and checks the result both in the list and
 * in the server's movie library. Browse opens the TV Shows library and its all-videos tab. From
 * there, the long press leads to the modifying screen, whose confirm starts the match list.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import jsonrpc.api.call.VideoLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.vms.lib.client.ClientRequestHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

/** A video made a movie under a new name from its list: the scraper's match is listed, picking it closes both screens and the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class ScrapeListTest {
	@Test
	public void matchAfterTypeChangeIsPickedAndTheFileIsAMovie() throws Exception {
		// a long press on the video in its library's list of all videos opens the type screen
		Browse d = new Browse("TV Shows");
		Browse.click(d.menu(), R.id.display_all_layout);
		AbsListView videos = Browse.list(d.tab(0));
		assertEquals(Arrays.asList("Night Shift Diner Trailer", "Night Shift Diner", "Coastline Making Of", "Coastline"),
				Browse.titles(videos));
		// Item 2 is Coastline Making Of; the listener is called directly, as a long press on its
		// row would.
		videos.getOnItemLongClickListener().onItemLongClick(videos, videos.getChildAt(2), 2, 2);
		Activity modify = d.run.next(3000);
		assertTrue(modify.getIntent().getStringExtra("fragment_name").endsWith("ModifyingMediaFragment"));
		((EditText) modify.findViewById(R.id.rename_edittext)).setText("Orbit party");
		modify.findViewById(R.id.movie_item_btn).performClick();
		modify.findViewById(R.id.confirm_btn).performClick();
		Activity matches = d.run.next(3000);
		ListView list = Detail.find(matches.getWindow().getDecorView(), ListView.class);
		assertTrue(Detail.texts(list).contains("Iron Orbit (2015)"));

		Detail.tap(list, "Iron Orbit (2015)");
		renterix.me.phone.AppRun.idle(500);
		// One tap must finish both the match list and the modifying screen.
		assertTrue(matches.isFinishing() && modify.isFinishing());
		// the list is loaded again: the video is a movie now
		renterix.me.phone.AppRun.idle(1500);
		// Coastline Making Of has left the TV Shows list because it is a movie now.
		assertEquals(Arrays.asList("Night Shift Diner Trailer", "Night Shift Diner", "Coastline"), Browse.titles(videos));
		// The new title is read back from the server as the sixth movie GetMovies returns.
		assertEquals("Orbit party", ClientRequestHelper.execute(new VideoLibrary.GetMovies(0, -1, null).getRequest())
				.get("result").get("items").get(5)
				.get("title").getTextValue());
		d.run.stop();
	}
}
