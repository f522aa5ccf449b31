/*
 * Exercises the play history screen against the server's history records. Two records are added by
 * JSON-RPC and the list is checked, then one row opens the player, one row is deleted and finally
 * all are cleared. Each change is checked both on screen and through VidOnMe.GetHistory. The row
 * helper maps an item index onto the two-column list's row views.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renterix.me.phone.AppRun;
import renterix.me.vms.pla.lib.MultiColumnListView;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Play history from the left menu: the records the server keeps, one opened, one deleted, then all cleared. */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {
	@Test
	public void historyListsOpensDeletesAndClears() throws Exception {
		Detail d = new Detail();
		d.rpc("VidOnMe.AddHistory", "{\"file\":\"D:/Media/Movies/Iron Orbit (2015)/Iron Orbit.mkv\",\"position\":600}");
		d.rpc("VidOnMe.AddHistory", "{\"file\":\"D:/Media/Home/Birthday 2023.mp4\",\"position\":60}");
		Activity history = d.menu("Play history");
		MultiColumnListView list = history.findViewById(R.id.stgvHistory);
		// Coastline S1E2 is not added here; the server already holds it, so three rows show.
		assertEquals(Arrays.asList("Birthday 2023", "Iron Orbit", "Coastline S1E2"), Detail.texts(list));

		row(list, 1).performClick();
		// Row 1 is Iron Orbit, and the screen started next shows it as its video title.
		assertEquals("Iron Orbit", Detail.texts(d.run.next(2000).findViewById(R.id.video_title)).get(0));

		history.findViewById(R.id.right).performClick();
		// After R.id.right, a tap on row 2 (Coastline S1E2) marks the row that the delete and its
		// dialog's OK then remove.
		row(list, 2).performClick();
		history.findViewById(R.id.ivDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_button).performClick();
		AppRun.idle(1000);
		assertEquals(Arrays.asList("Birthday 2023", "Iron Orbit"), Detail.texts(list));
		// The 0 to 60 window covers every record, so the server's count must fall to 2.
		assertEquals(2, d.rpc("VidOnMe.GetHistory", "{\"start\":0,\"end\":60}").get("records").size());

		history.findViewById(R.id.ivChooseAllOrNot).performClick();
		history.findViewById(R.id.ivDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_button).performClick();
		AppRun.idle(1000);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, history.findViewById(R.id.tvNoHistory).getVisibility());
		assertEquals(0, d.rpc("VidOnMe.GetHistory", "{\"start\":0,\"end\":60}").get("records").size());
		d.run.stop();
	}

	/** Item i of the two-column list. */
	private static View row(MultiColumnListView list, int i) {
		Detail.texts(list);
		// Each row holds two items, so item 1 is row 0, column 1, and item 2 is row 1, column 0.
		return ((ViewGroup) list.getChildAt(i / 2)).getChildAt(i % 2);
	}
}
