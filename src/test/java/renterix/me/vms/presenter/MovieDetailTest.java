package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import renterix.me.vms.ui.view.GridViewWithTitle;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Movie detail (search of the Movies library): facts, cast, versions, backdrop colour, the buttons' screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovieDetailTest {
	@Test
	public void detailShowsTheMovieAndItsButtonsOpenTheirScreens() throws Exception {
		Detail d = new Detail();
		d.menu("Movies");
		Activity detail = d.open((GridView) d.search("orbit").findViewById(R.id.search_result_grid), "Iron Orbit");
		assertTrue(Detail.texts(detail).containsAll(Arrays.asList("Iron Orbit", "6.9", "PG-13", "Science Fiction,Action",
				"Dan Whitaker", "Commander", "Theatrical cut", "Director's cut", "02:03:00")));
		// The page takes the backdrop's colour (the stand-in serves one solid colour per image path).
		int backdrop = ("D:/Media/Movies/fanart/iron-orbit.jpg".hashCode() & 0x7f7f7f) + 0x404040;
		int shown = ((ColorDrawable) detail.findViewById(R.id.scrollid).getBackground()).getColor();
		assertTrue(Math.abs(Color.red(shown) - Color.red(backdrop)) < 9 && Math.abs(Color.blue(shown) - Color.blue(backdrop)) < 9);

		detail.findViewById(R.id.play).performClick();
		assertEquals("D:/Media/Movies/Iron Orbit (2015)/Iron Orbit.mkv", d.run.next(2000).getIntent().getStringExtra("file_key"));
		detail.findViewById(R.id.playto).performClick();
		assertTrue(Detail.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Living Room Server"));
		ShadowDialog.getLatestDialog().dismiss();
		detail.findViewById(R.id.download).performClick();
		assertTrue(Detail.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Start download"));
		ShadowDialog.getLatestDialog().dismiss();
		((GridViewWithTitle) detail.findViewById(R.id.othervideo)).moreButton.performClick();
		assertTrue(Detail.texts(d.run.next(2000)).containsAll(Arrays.asList("Theatrical cut", "Director's cut")));
		d.run.stop();
	}

	@Test
	public void playBeforeTheDetailLoadedStartsNothing() throws Exception {
		Detail d = new Detail();
		d.menu("Movies");
		GridView grid = d.search("orbit").findViewById(R.id.search_result_grid);
		d.run.stop(); // the detail request now fails, so there is no detail to play
		d.open(grid, "Iron Orbit").findViewById(R.id.play).performClick();
		assertNull(d.run.next(500));
	}
}
