/*
 * Runs two searches: on the server, by title from the Movies screen, and among the phone's own
 * videos, from folder mode's right-hand menu. The local search reads the phone's video store. Here
 * that store is the in-memory PhoneVideos provider, registered under the media authority before
 * the app starts, so its two rows are the whole store.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import renterix.me.phone.AppRun;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Search on the server (main screen's search button) and among the phone's videos (folder mode's local tab menu). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Test
	public void serverSearchFindsByTitleOrSaysNothingFound() throws Exception {
		Detail d = new Detail();
		d.menu("Movies");
		Activity search = d.search("orbit");
		assertEquals(Arrays.asList("Iron Orbit"), Detail.texts(search.findViewById(R.id.search_result_grid)));
		// Detail.find runs a second query on the same search screen; no match empties the grid and
		// shows search_empty.
		Detail.find(search, "zzz");
		assertEquals(Collections.emptyList(), Detail.texts(search.findViewById(R.id.search_result_grid)));
		assertEquals("No media found", Detail.texts(search.findViewById(R.id.search_empty)).get(0));
		d.run.stop();
	}

	@Test
	public void localSearchListsThePhonesMatchingVideosAndPlaysOne() throws Exception {
		// Registering under media sends queries for MediaStore content URIs to PhoneVideos; it
		// must happen before Detail starts the app.
		ShadowContentResolver.registerProviderInternal("media", new PhoneVideos());
		Detail d = new Detail();
		d.main.findViewById(R.id.home_folder_entry).performClick();
		AppRun.idle(500);
		d.main.findViewById(R.id.btnOpenRightMenu).performClick();
		// The middle item of the right menu's popup opens the local search screen.
		shadowOf(d.run.app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_middle_item)
				.performClick();
		Activity search = d.run.next(2000);
		ListView list = search.findViewById(R.id.local_search_list);
		((EditText) search.findViewById(R.id.local_search_input)).setText("zzz");
		search.findViewById(R.id.local_search_button).performClick();
		// No title matches zzz, so the adapter is empty.
		assertEquals(0, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.local_search_input)).setText("harbour");
		search.findViewById(R.id.local_search_button).performClick();
		// Only Harbour walk matches harbour, and tapping it starts VideoPlayActivity with its file
		// path.
		Detail.tap(list, "Harbour walk");
		Intent player = shadowOf(d.run.app).getNextStartedActivity();
		assertEquals("renterix.me.vms.ui.activity.VideoPlayActivity", player.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/harbour.mp4", player.getStringExtra("video.selvevel.play.file"));
		d.run.stop();
	}

	/** The phone's video store: titles and paths, queried with the caller's selection. */
	public static final class PhoneVideos extends ContentProvider {
		/**
		 * SQLiteDatabase.create(null) opens an in-memory database, so each provider starts with
		 * the same two rows and keeps nothing.
		 */
		private final SQLiteDatabase db = SQLiteDatabase.create(null);

		public PhoneVideos() {
			db.execSQL("CREATE TABLE v (title TEXT, _data TEXT)");
			db.execSQL("INSERT INTO v VALUES ('Harbour walk', '/sdcard/DCIM/harbour.mp4'), ('Garden', '/sdcard/DCIM/garden.mp4')");
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The uri is ignored: every query reads table v, filtered by the caller's selection
			// and args, so the app's selection has to name title or _data.
			return db.query("v", columns, selection, args, null, null, order);
		}

		// Not used by the search.
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
