/*
 * Opens the TV Shows library, shows its TV shows tab and checks the category id, the shows in the
 * order the server returns them, and the extras of the intent that opens a show. open clicks a
 * grid position and returns the intent that the click started.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.vms.ui.fragment.TvShowLibraryDetailFragment;

/** TV shows tab (103): the library's shows, one opened. */
@RunWith(RobolectricTestRunner.class)
public class TvShowBrowseTest {
	@Test
	public void listsAndOpensShows() throws Exception {
		Browse b = new Browse("TV Shows");
		AbsListView grid = Browse.list(b.tab(1));
		assertEquals(103, b.main.getCategoryId());
		assertEquals(Arrays.asList("Night Shift Diner", "Coastline"), Browse.titles(grid));

		// Position 1 is Coastline, so these extras carry that show's id, 201, and its library id,
		// 2.
		Intent detail = b.open(grid, 1);
		assertEquals(TvShowLibraryDetailFragment.class.getName(), detail.getStringExtra("fragment_name"));
		assertEquals(201, detail.getIntExtra("ext.idTVShow", 0));
		assertEquals(2, detail.getIntExtra("ext.lib\u3002id", 0));
		b.run.stop();
	}
}
