package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.me.vms.ui.fragment.FileDetailFragment;

/** Movies tab (102): the chosen library's movies in the poster grid, paged, one opened. */
@RunWith(RobolectricTestRunner.class)
public class MovieBrowseTest {
	@Test
	public void listsPagesAndOpensMovies() throws Exception {
		Browse b = new Browse("Movies");
		AbsListView grid = Browse.list(b.tab(0));
		// Newest first: the list's default sort is the date added, descending.
		assertEquals(Arrays.asList("Northbound", "Iron Orbit", "The Harbour Light", "Paper Gardens Collection"),
				Browse.titles(grid));

		// Two to a page: a pull reloads the first page in place, the grid's end loads the next.
		CompositeAllVideoController controller = (CompositeAllVideoController) Browse.field(
				b.main.getFragmentAt(0), "controller");
		controller.pageSize = 2;
		controller.onRefresh(null);
		AppRun.idle(1000);
		Browse.titles(grid);
		AppRun.idle(1000);
		assertEquals(Arrays.asList("Northbound", "Iron Orbit", "The Harbour Light", "Paper Gardens Collection"),
				Browse.titles(grid));

		Intent detail = b.open(grid, 2);
		assertEquals(FileDetailFragment.class.getName(), detail.getStringExtra("fragment_name"));
		assertEquals(101, detail.getIntExtra("ext.idFile", 0));
		assertEquals("D:/Media/Movies/The Harbour Light (2008).mkv", detail.getStringExtra("ext.file"));
		b.run.stop();
	}
}
