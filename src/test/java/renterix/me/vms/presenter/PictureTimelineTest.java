/*
 * Checks the picture tab's timeline of the server's personal library: year headers drawn as digit
 * images, month rows with their counts, and how the right menu's camera, city and date tags narrow
 * them. It also opens a month's grid and the full-screen viewer, and saves a picture to the phone.
 * rows() and digit() turn the adapter's views into strings, and tap() is shared with
 * PhotoBackupTest. The second half of the first test drives PictureTimeAdapter directly to check
 * the year 2000 and the section rules.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.me.phone.AppRun;
import renterix.me.vms.bean.TimelineItem;
import renterix.me.vms.lib.model.MediaItem;
import renterix.me.vms.ui.adapter.PictureTimeAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/** The picture tab: the server's pictures by year and month, the right menu's filters, a month's grid and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class PictureTimelineTest {
	/** The rows, as scrolling shows them: a year header as its digit images' year, a month row as "month count". */
	static List<String> rows(AbsListView grid) {
		// Asks the adapter for every row's view with no recycled view, so all rows are read, not
		// only those laid out on screen.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			TextView month = row.findViewById(R.id.tvPicMonth);
			// A row with tvPicMonth is a month row and reads as month plus count text. Any other
			// row is a year header, read from its three digit images.
			out.add(month != null ? month.getText() + " " + ((TextView) row.findViewById(R.id.tvPicTotalSize)).getText()
					: digit(row, R.id.ivLeft) + digit(row, R.id.ivMiddle) + digit(row, R.id.ivRight));
		}
		return out;
	}

	private static String digit(View row, int id) {
		int res = shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
		// Left images map to "20" or "19", and the other images to their index in the 0–4 list.
		// 2023 reads as "20" + "2" + "3". An image outside the list gives "-1", so the comparison
		// fails.
		return res == R.drawable.photo_year_20 ? "20" : res == R.drawable.photo_year_19 ? "19"
				: String.valueOf(Arrays.asList(R.drawable.photo_year_0, R.drawable.photo_year_1, R.drawable.photo_year_2,
						R.drawable.photo_year_3, R.drawable.photo_year_4).indexOf(res));
	}

	/** The file names of the pictures a month row's thumbnails show, once they are loaded. */
	private static List<String> thumbnails(AbsListView grid, int i) {
		// Waits for the loaded thumbnails before reading the pictures held in row i's
		// TimelineItem.
		AppRun.idle(1500);
		List<String> out = new ArrayList<String>();
		for (MediaItem picture : ((TimelineItem) grid.getAdapter().getItem(i)).pictures) {
			out.add(new File(picture.getPath()).getName());
		}
		return out;
	}

	static void tap(View menu, int list, String name) {
		ViewGroup tags = menu.findViewById(list);
		for (int i = 0; i < tags.getChildCount(); i++) {
			// Matches the tag text by its start, so a tag with text after the name still counts.
			// Each click is followed by a 2000 ms idle for the reload.
			if (((TextView) tags.getChildAt(i)).getText().toString().startsWith(name)) {
				tags.getChildAt(i).performClick();
				AppRun.idle(2000);
				return;
			}
		}
		throw new AssertionError("no tag " + name);
	}

	@Test
	public void timelineShowsThePicturesByDateAndFilters() throws Exception {
		// the left menu's entry of the server's personal library opens the picture tab
		Browse b = new Browse("Home Videos");
		AbsListView grid = Browse.list(b.tab(0));
		assertEquals(Arrays.asList("2024", "01 2 pictures", "2023", "09 1 pictures", "05 3 pictures"), rows(grid));

		// a month row's thumbnails are its pictures under the camera filter, not the month's latest
		View menu = b.menu();
		tap(menu, R.id.tag_picture_camera, "Canon EOS 80D");
		// The camera tag drops September and cuts May from 3 pictures to 2.
		assertEquals(Arrays.asList("2024", "01 2 pictures", "2023", "05 2 pictures"), rows(grid));
		// Row 3 is the May 2023 row. Its thumbnails are the two filtered pictures.
		assertEquals(Arrays.asList("lisbon-river.jpg", "lisbon-tram.jpg"), thumbnails(grid, 3));
		tap(menu, R.id.tag_picture_city, "Oslo");
		assertEquals(Arrays.asList("2024", "01 2 pictures"), rows(grid));
		// two cities together list both cities' months
		tap(menu, R.id.tag_picture_city, "Lisbon");
		// Adding a second city widens the result to both cities' months, while the camera filter
		// still holds.
		assertEquals(Arrays.asList("2024", "01 2 pictures", "2023", "05 2 pictures"), rows(grid));
		tap(menu, R.id.tag_picture_date, "2023.05");
		assertEquals(Arrays.asList("2023", "05 2 pictures"), rows(grid));
		b.run.stop();

		// the year 2000 is drawn as 2000, and only the year rows are sections
		PictureTimeAdapter adapter = new PictureTimeAdapter(b.main, null);
		TimelineItem year = new TimelineItem();
		year.type = 1;
		year.header = new MediaItem();
		year.header.setYear(2000);
		TimelineItem month = new TimelineItem();
		month.header = year.header;
		month.pictures = new ArrayList<MediaItem>();
		adapter.setItems(Arrays.asList(year, month), true);
		View header = adapter.getView(0, null, grid);
		// The header reads "20" + "0" + "0".
		assertEquals("2000", digit(header, R.id.ivLeft) + digit(header, R.id.ivMiddle) + digit(header, R.id.ivRight));
		// Only the item with type 1 counts as a section. The month row sharing its header does
		// not.
		assertTrue(adapter.isSection(0));
		assertTrue(!adapter.isSection(1));
	}

	@Test
	public void monthOpensItsPicturesFullScreenAndSaves() throws Exception {
		Browse b = new Browse("Home Videos");
		AbsListView grid = Browse.list(b.tab(0));
		tap(b.menu(), R.id.tag_picture_camera, "Pixel 7");
		// Row 2 is May 2023, the row clicked below.
		assertEquals(Arrays.asList("2023", "09 1 pictures", "05 1 pictures"), rows(grid));

		// the month's grid asks for the count and the pages under the same camera filter: one picture
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Activity month = b.run.next(2000);
		AppRun.idle(2000);
		AbsListView pictures = Browse.list(month.getWindow().getDecorView());
		assertEquals(Arrays.asList("05-16", "Porto"), Browse.titles(pictures));
		int first = ((GridView) pictures).getNumColumns(); // the day's header fills the first row
		// Position numColumns is the first picture, because the day header takes the whole first
		// row.
		pictures.performItemClick(pictures.getChildAt(first), first, first);
		Activity viewer = b.run.next(2000);
		AppRun.idle(2000);
		// The viewer shows the index label, the time, the city and the camera of the one picture.
		assertEquals(Arrays.asList("/1", "2023-05-16 09:45:00", "Porto", "Pixel 7"), Browse.titles(viewer.getWindow().getDecorView()));
		View save = viewer.findViewById(R.id.ibPictureDownload);
		assertTrue(save.isEnabled());
		save.performClick();
		AppRun.idle(2000);
		// The save writes the file under its own name into the public Pictures folder, and a
		// non-empty length shows the bytes arrived.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "porto-bridge.jpg");
		assertTrue(saved.length() > 0);
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		b.run.stop();
	}
}
