package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.ModifyingMediaFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/** A home video made a movie under a new name: the scraper's match is listed and picking it closes both screens. */
@RunWith(RobolectricTestRunner.class)
public class ScrapeListTest {
	@Test
	public void matchAfterTypeChangeIsPickedAndTheFileIsAMovie() throws Exception {
		Detail d = new Detail();
		// Nothing in the app opens the type screen yet; it is started with the extras it reads.
		Intent intent = new Intent(d.main, FragmentManagerActivity.class)
				.putExtra("fragment_name", ModifyingMediaFragment.class.getName()).putExtra("idFile", 4001)
				.putExtra("title", "Birthday 2023").putExtra("type", "video");
		Activity modify = Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
		((EditText) modify.findViewById(R.id.rename_edittext)).setText("Orbit party");
		modify.findViewById(R.id.movie_item_btn).performClick();
		modify.findViewById(R.id.confirm_btn).performClick();
		Activity matches = d.run.next(3000);
		ListView list = Detail.find(matches.getWindow().getDecorView(), ListView.class);
		assertTrue(Detail.texts(list).contains("Iron Orbit (2015)"));

		Detail.tap(list, "Iron Orbit (2015)");
		renterix.me.phone.AppRun.idle(500);
		assertTrue(matches.isFinishing() && modify.isFinishing());
		assertEquals("Orbit party", d.rpc("VideoLibrary.GetMovies", "{\"start\":0,\"end\":-1}").get("items").get(5)
				.get("title").getTextValue());
		d.run.stop();
	}
}
