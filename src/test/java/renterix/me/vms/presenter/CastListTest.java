/*
 * Walks from a movie's detail screen to its full cast list, from one actor to that actor's movies,
 * and from there to a movie's detail, using Detail's search, open and text helpers. The last step
 * taps the first actor, who is in one movie only, and expects no new screen within half a second.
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

import renterix.me.vms.ui.view.GridViewWithTitle;
import renterix.mgge.qjinzsdffdgsfd.R;

/** A movie's cast, an actor's movies and one of them opened; an actor in one movie only opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class CastListTest {
	@Test
	public void castListLeadsToTheActorsMovies() throws Exception {
		Detail d = new Detail();
		d.menu("Movies");
		Activity detail = d.open((GridView) d.search("orbit").findViewById(R.id.search_result_grid), "Iron Orbit");
		((GridViewWithTitle) detail.findViewById(R.id.castlist)).moreButton.performClick();
		GridView actors = Detail.find(d.run.next(2000).getWindow().getDecorView(), GridView.class);
		assertTrue(Detail.texts(actors).containsAll(Arrays.asList("Dan Whitaker", "Mei Lin", "Paul Reiner")));

		// The actor's screen lists both movies in order, and opening one shows its title first in
		// video_title.
		GridView movies = d.open(actors, "Paul Reiner").findViewById(R.id.actor_movies_grid);
		assertEquals(Arrays.asList("Iron Orbit", "The Harbour Light"), Detail.texts(movies));
		assertEquals("The Harbour Light", Detail.texts(d.open(movies, "The Harbour Light").findViewById(R.id.video_title)).get(0));
		// A null view at position 0 is enough for the click. This actor has only one movie, so no
		// screen may start.
		actors.performItemClick(null, 0, 0);
		assertNull(d.run.next(500));
		d.run.stop();
	}
}
