/*
 * Finds a show by searching the TV Shows library, then checks its detail screen. It checks the
 * season strip, the episode grid that a season tap swaps in, and the intents that start the
 * player. Detail runs the search and opens a result or an episode by the text it shows; d.run.next
 * picks up the player screen the play button starts.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.mgge.qjinzsdffdgsfd.R;

/** A TV show's seasons and episodes; the episode played from season 2 is the one its play button then plays. */
@RunWith(RobolectricTestRunner.class)
public class TvShowDetailTest {
	@Test
	public void seasonsEpisodesAndTheEpisodePlayed() throws Exception {
		Detail d = new Detail();
		d.menu("TV Shows");
		// The search matches part of the title: "coast" finds Coastline.
		Activity show = d.open((GridView) d.search("coast").findViewById(R.id.search_result_grid), "Coastline");
		ViewGroup seasons = show.findViewById(R.id.displaySeason);
		assertEquals(Arrays.asList("Season 1", "Season 2"), Detail.texts(seasons));
		// Season 1 is shown first, with its three episodes in the pager.
		assertEquals(Arrays.asList("01", "02", "03"), Detail.texts(show.findViewById(R.id.viewPager)));

		// Child 1 of the strip is Season 2; after the tap, the pager holds that season's
		// two-episode grid.
		seasons.getChildAt(1).performClick();
		GridView episodes = Detail.find(show.findViewById(R.id.viewPager), GridView.class);
		assertEquals(Arrays.asList("01", "02"), Detail.texts(episodes));
		// Opening episode "02" starts the player with the episode's file and its season number.
		Intent played = d.open(episodes, "02").getIntent();
		assertEquals("D:/Media/TV/Coastline/S02E02.mkv", played.getStringExtra("file_key"));
		assertEquals(2, played.getIntExtra("season_id", 0));
		// The index sent with "play_which_episode" counts within season 2.
		show.findViewById(R.id.play).performClick();
		// The play button starts the player again, and it must pick S02E02 from season 2, not the
		// second episode of season 1.
		Intent again = d.run.next(2000).getIntent();
		assertEquals("D:/Media/TV/Coastline/S02E02.mkv", again.getStringExtra("file_key"));
		// Opened from search, the show keeps the title the result carried.
		assertEquals("Coastline", again.getStringExtra("title_key"));
		d.run.stop();
	}
}
