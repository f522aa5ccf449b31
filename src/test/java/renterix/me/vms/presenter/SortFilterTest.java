/*
 * Checks that a library tab's right-hand menu drives the list on that tab. Sort buttons reorder
 * the titles, and the "not watched" check reacts to play history written to the server. Genre and
 * year tags narrow the results, and an empty result brings up a prompt. Browse opens a library by
 * its name: tab shows a page, list finds its grid, menu opens the menu for the tab now on screen,
 * and titles reads the texts shown. The second test also reads each tab's presenter to see the
 * arguments its query is built from.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;

import java.util.Arrays;
import java.util.Collections;

import jsonrpc.api.call.VidOnMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.vms.lib.client.ClientRequestHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

/** The right menu of the tab on screen: its sort and filters reach the list. */
@RunWith(RobolectricTestRunner.class)
public class SortFilterTest {
	@Test
	public void movieMenuSortsAndFilters() throws Exception {
		// Opens the Movies library on the main screen; tab 0 is its first category.
		Browse b = new Browse("Movies");
		View page = b.tab(0);
		AbsListView grid = Browse.list(page);
		// The menu belongs to the tab on screen, so it is fetched only after tab(0) has been
		// shown.
		View menu = b.menu();
		// only the sort this menu's code wires: the video menu's own three are not here
		assertNull(menu.findViewById(R.id.name_rbtn));
		// Sorting by name gives plain alphabetical order, in which "The Harbour Light" comes last.
		Browse.click(menu, R.id.rb_name);
		assertEquals(Arrays.asList("Iron Orbit", "Northbound", "Paper Gardens Collection", "The Harbour Light"),
				Browse.titles(grid));
		// Northbound played to its end: "not watched" hides it, unticked it is back.
		ClientRequestHelper.execute(new VidOnMe.AddHistory("D:/Media/Movies/Northbound (2019).mkv", 6600).getRequest());
		Browse.click(menu, R.id.not_to_watch);
		assertEquals(Arrays.asList("Iron Orbit", "Paper Gardens Collection", "The Harbour Light"), Browse.titles(grid));
		// A second click on the same check unticks it, and all four titles come back.
		Browse.click(menu, R.id.not_to_watch);
		assertEquals(4, Browse.titles(grid).size());
		// tag picks, inside the given frame and tag view, the tag whose text matches; filters set
		// this way add to any filters already set.
		Browse.tag(menu, R.id.fl_genre, R.id.tagview_genre, "Drama");
		assertEquals(Arrays.asList("Northbound", "The Harbour Light"), Browse.titles(grid));
		// Drama and 2015 together match nothing: the grid empties and says so.
		Browse.tag(menu, R.id.fl_year, R.id.tagview_year, "2015");
		assertEquals(Collections.emptyList(), Browse.titles(grid));
		// The prompt is searched on the whole page because it is not a row of the grid.
		assertTrue(Browse.titles(page).contains(b.main.getString(R.string.prompt_nodata_byfilter)));
		// The year's "All" tag drops that filter again.
		Browse.tag(menu, R.id.fl_year, R.id.tagview_year, "All");
		assertEquals(Arrays.asList("Northbound", "The Harbour Light"), Browse.titles(grid));
		b.run.stop();
	}

	@Test
	public void tvShowAndVideoMenusReachTheirLists() throws Exception {
		// Tab 1 of this library is TV shows and tab 2 is videos; both are checked against the same
		// server library.
		Browse b = new Browse("TV Shows");
		AbsListView grid = Browse.list(b.tab(1));
		// TvShowListFragment here is the presenter type held in the fragment's "presenter" field,
		// not a UI fragment.
		TvShowListFragment shows = (TvShowListFragment) Browse.field(b.main.getFragmentAt(1), "presenter");
		assertEquals(Arrays.asList("Night Shift Diner", "Coastline"), Browse.titles(grid));
		View menu = b.menu();
		Browse.click(menu, R.id.rb_type_name);
		// The name button puts sort key 2 into the presenter's filter arguments; the video
		// presenter below uses the same key.
		assertEquals(2, shows.filterArgs.getInt("sort.key"));
		assertEquals(Arrays.asList("Coastline", "Night Shift Diner"), Browse.titles(grid));
		Browse.tag(menu, R.id.fl_genre, R.id.tagview_genre, "Documentary");
		assertEquals(Arrays.asList("Coastline"), Browse.titles(grid));
		// Documentary and 2019 together match nothing.
		Browse.tag(menu, R.id.fl_year, R.id.tagview_year, "2019");
		// Genre and year sit together in queryArgs, which is why together they can match nothing.
		assertEquals("Documentary", shows.queryArgs.getString("genre"));
		assertEquals("2019", shows.queryArgs.getString("year"));
		assertEquals(Collections.emptyList(), Browse.titles(grid));

		AbsListView folders = Browse.list(b.tab(2));
		VideoPresenter videos = (VideoPresenter) Browse.field(b.main.getFragmentAt(2), "presenter");
		assertEquals(Arrays.asList("Trailers", "Extras"), Browse.titles(folders));
		// The menu is fetched again because each tab has its own menu; the video menu's name
		// button is name_rbtn, not rb_type_name.
		Browse.click(b.menu(), R.id.name_rbtn);
		assertEquals(2, videos.args.getInt("sort.key"));
		assertEquals(Arrays.asList("Extras", "Trailers"), Browse.titles(folders));
		b.run.stop();
	}
}
