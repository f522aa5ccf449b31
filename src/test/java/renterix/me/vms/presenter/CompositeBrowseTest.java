/*
 * Switches the Movies library from the per-type tabs to the all-videos view (category 105) from
 * the right menu, checks the grid's titles, and opens the movie set shown fourth. The set's intent
 * must carry its fragment, set id, name and library id. That intent is then built into a
 * FragmentManagerActivity to read the set's movies and the intent a movie row produces. Last, the
 * classification option brings back category 102, with the five type tabs in the indicator.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.FileDetailFragment;

import renterix.me.vms.ui.fragment.MovieCollectionFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/** All videos (105) in one grid, chosen in the menu and back; a movie set opens its screen, which lists its movies. */
@RunWith(RobolectricTestRunner.class)
public class CompositeBrowseTest {
	@Test
	public void showsAllVideosAndOpensCollection() throws Exception {
		Browse b = new Browse("Movies");
		View menu = b.menu();
		Browse.click(menu, R.id.display_all_layout);
		assertEquals(105, b.main.getCategoryId());
		AbsListView grid = Browse.list(b.tab(0));
		assertEquals(Arrays.asList("Northbound", "Iron Orbit", "The Harbour Light", "Paper Gardens Collection"),
				Browse.titles(grid));

		// Position 3 is the set, the fourth title in the list above.
		Intent set = b.open(grid, 3);
		assertEquals(MovieCollectionFragment.class.getName(), set.getStringExtra("fragment_name"));
		assertEquals(11, set.getIntExtra("idset", 0));
		assertEquals("Paper Gardens Collection", set.getStringExtra("set_name"));
		assertEquals(1, set.getIntExtra("libraryId", 0));
		// The set's screen lists its movies; a movie opens its detail by the movie id.
		Activity collection = Robolectric.buildActivity(FragmentManagerActivity.class, set).setup().get();
		AppRun.idle(1500);
		AbsListView movies = collection.findViewById(R.id.collection_movie_gr);
		assertEquals(Arrays.asList("Paper Gardens: Winter", "Paper Gardens"), Browse.titles(movies));
		// b.open works on any list, because it only taps and reads the application's next started
		// activity.
		Intent movie = b.open(movies, 0);
		assertEquals(FileDetailFragment.class.getName(), movie.getStringExtra("fragment_name"));
		// The detail intent carries the movie's file id under ext.idFile.
		assertEquals(105, movie.getIntExtra("ext.idFile", 0));

		// A fresh menu() call reopens the right menu before the classification option is tapped.
		Browse.click(b.menu(), R.id.display_classification_layout);
		assertEquals(102, b.main.getCategoryId());
		assertEquals(Arrays.asList("Movies", "TV shows", "Videos", "Pictures", "Channels"),
				Browse.titles(b.main.findViewById(R.id.indicator)));
		b.run.stop();
	}
}
