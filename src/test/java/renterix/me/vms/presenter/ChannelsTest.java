/*
 * Drives the add-on channels tab of category 104 end to end through a `Browse` helper: the grid's
 * titles are checked before and after a sort from the right menu, and a channel folder is opened
 * and switched to list view. The folder's last row is then played, checked through the started
 * intent's extras. Last, the tab's fragment is removed and the application's private listener list
 * is read by reflection to check that it no longer holds the tab's controller.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.me.phone.VMSApp;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Add-on channels tab (104): the channels sorted from the right menu, a channel folder opened, an item played, the tab closed. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
	@Test
	public void sortOpenFolderAndPlay() throws Exception {
		Browse b = new Browse("Movies");
		// Tab index 4 is the channels tab; the main activity must report category 104 for it.
		AbsListView grid = Browse.list(b.tab(4));
		assertEquals(104, b.main.getCategoryId());
		assertEquals(Arrays.asList("Nature Clips", "City Walks"), Browse.titles(grid));
		// by name from the right menu: the order turns round
		Browse.click(b.menu(), R.id.rbtn_top);
		// The grid is looked up again from the fragment at index 4, so the check reads the view as
		// it stands after the sort.
		grid = Browse.list(b.main.getFragmentAt(4).getView());
		assertEquals(Arrays.asList("City Walks", "Nature Clips"), Browse.titles(grid));

		// After the reversal, child 1 is "Nature Clips", whose folder holds the two items checked
		// below.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity folder = b.run.next(2000);
		AppRun.idle(1500);
		AbsListView items = Browse.list(folder.getWindow().getDecorView());
		assertEquals(Arrays.asList("Forests", "Ocean Waves"), Browse.titles(items));
		// the menu shows the folder as a list
		folder.findViewById(R.id.btnOpenRightMenu).performClick();
		Browse.click(folder.getWindow().getDecorView(), R.id.rbtn_bottom);
		items = Browse.list(folder.findViewById(R.id.layoutByList));
		assertEquals(Arrays.asList("Forests", "Ocean Waves"), Browse.titles(items));
		// With two rows, row 1 is "Ocean Waves", the name the play intent must carry.
		int row = items.getCount() - 1;
		items.performItemClick(items.getChildAt(row), row, items.getItemIdAtPosition(row));
		AppRun.idle(1500);
		Intent play = shadowOf(b.run.app).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("Ocean Waves", play.getStringExtra("video.play.name"));
		assertTrue(play.getStringExtra("video.selvevel.play.file").endsWith("waves.mp4"));
		// the closed tab's controller no longer takes the app's events
		b.main.getSupportFragmentManager().beginTransaction().remove(b.main.getFragmentAt(4)).commitNow();
		// `callbacks` is a private field of `VMSApp`; every listener in it is checked, not only
		// the first.
		Field callbacks = VMSApp.class.getDeclaredField("callbacks");
		callbacks.setAccessible(true);
		for (Object listener : (Iterable<?>) callbacks.get(VMSApp.getInstance())) {
			assertFalse(listener instanceof TiledChannelFragment);
		}
		b.run.stop();
	}
}
