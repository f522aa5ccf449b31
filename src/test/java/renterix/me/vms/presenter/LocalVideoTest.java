package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.goland.security.hash.PasswordHasher;

import renterix.me.phone.AppRun;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.local.MediaScanService;
import renterix.mgge.qjinzsdffdgsfd.R;

/** The phone's video folders (folder mode's local tab): scanned, listed, opened, played, deleted, encrypted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalVideoTest {
	private ServiceController<MediaScanService> scan;

	/** Runs the scans the app asked for, as the system would. */
	void runScans(AppRun run) {
		for (Intent intent; (intent = shadowOf(run.app).getNextStartedService()) != null; ) {
			if (intent.getComponent().getClassName().equals(MediaScanService.class.getName())) {
				scan = scan == null ? Robolectric.buildService(MediaScanService.class).create() : scan;
				scan.withIntent(intent).startCommand(0, 1);
			}
		}
		AppRun.idle(1500);
	}

	/** The main screen's folder entry: the local tab, after the scans. */
	ListView folders(Detail d) {
		runScans(d.run);
		d.main.findViewById(R.id.home_folder_entry).performClick();
		AppRun.idle(1500);
		runScans(d.run);
		return d.main.findViewById(R.id.video_lv_id);
	}

	/** The count shown under a folder's name. */
	static String count(ListView list, String folder) {
		java.util.List<String> texts = Detail.texts(list);
		return texts.get(texts.indexOf(folder) + 1);
	}

	/** Long-presses the row showing title; returns the dialog it opened. */
	static Dialog longPress(ListView list, String title) {
		int i = 0;
		while (!Detail.texts(list.getChildAt(i)).contains(title)) {
			i++;
		}
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
		return ShadowDialog.getLatestDialog();
	}

	/** A small video in the camera folder (scanned on the first start), the card mounted. */
	static File video(String path) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		return file;
	}

	@Test
	public void foldersAreScannedListedOpenedPlayedAndDeleted() throws Exception {
		File beach = video("Trip/beach.mp4");
		File hills = video("Trip/hills.mkv");
		File dunes = video("Trip/dunes.avi");
		video("Camera/cat.mp4");
		Detail d = new Detail();
		ListView folders = folders(d);
		assertTrue(Detail.texts(folders).containsAll(Arrays.asList("Trip", "Videos:3", "Camera", "Videos:1")));
		Detail.tap(folders, "Trip");
		Activity folder = d.run.next(2000);
		AppRun.idle(1000);
		ListView videos = folder.findViewById(R.id.video_lv_id);
		assertEquals(Arrays.asList("Trip", "beach.mp4", "00:00:00", "dunes.avi", "00:00:00", "hills.mkv", "00:00:00"),
				Detail.texts(folder));
		// Long press on a video: delete it.
		longPress(videos, "dunes.avi").findViewById(R.id.button_delete).performClick();
		videos.performItemClick(videos.getChildAt(1), 1, 1);
		Intent play = shadowOf(d.run.app).getNextStartedActivity();
		assertEquals(hills.getPath(), play.getStringExtra("video.selvevel.play.file"));
		assertEquals(8, play.getIntExtra("video.play.type", 0));
		// Edit mode: check the first video, delete, confirm.
		folder.findViewById(R.id.right).performClick();
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		folder.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_button).performClick();
		AppRun.idle(1000);
		assertTrue(!beach.exists() && !dunes.exists() && hills.exists());
		assertEquals(Arrays.asList("Trip", "hills.mkv", "00:00:00", "Select all", "Delete"), Detail.texts(folder));
		// Back leaves edit mode, then closes with the folder's new count.
		folder.onBackPressed();
		folder.onBackPressed();
		d.main.onActivityResult(3, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
		AppRun.idle(1000);
		assertTrue(folder.isFinishing());
		assertEquals("Videos:1", count(folders, "Trip"));
		// Long press on a folder: delete it from the list.
		longPress(folders, "Camera").findViewById(R.id.button_delete).performClick();
		AppRun.idle(1000);
		assertEquals(Arrays.asList("Trip", "Videos:1"), Detail.texts(folders));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// "Video folder" in the title menu: the phone's folders, one ticked there is scanned too.
		File sea = new File(Environment.getExternalStorageDirectory(), "Films/sea.mp4");
		sea.getParentFile().mkdirs();
		Files.write(sea.toPath(), new byte[] {1});
		d.main.findViewById(R.id.btnOpenRightMenu).performClick();
		shadowOf(d.run.app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_bottom_item).performClick();
		Activity chooser = d.run.next(2000);
		ListView phone = chooser.findViewById(R.id.listview);
		assertEquals(Arrays.asList("Video folder", "Films"), Detail.texts(chooser));
		int films = Detail.texts(phone).indexOf("Films");
		phone.getChildAt(films).findViewById(R.id.browser_item_selected_cb).performClick();
		chooser.findViewById(R.id.left).performClick();
		assertTrue(chooser.isFinishing());
		// A rescan (the list pulled down) finds the folder again, and the one ticked.
		folders.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		folders.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 700, 0));
		AppRun.idle(1000);
		runScans(d.run);
		assertEquals("Videos:1", count(folders, "Camera"));
		assertEquals("Videos:1", count(folders, "Films"));
		d.run.stop();
	}

	@Test
	public void failedDeleteKeepsTheChecksOnTheirVideos() throws Exception {
		File beach = video("Trip/beach.mp4");
		File dunes = video("Trip/dunes.avi");
		File hills = video("Trip/hills.mkv");
		Detail d = new Detail();
		Detail.tap(folders(d), "Trip");
		Activity folder = d.run.next(2000);
		AppRun.idle(1000);
		ListView videos = folder.findViewById(R.id.video_lv_id);
		// Edit mode: check beach and hills (gone from disk, so it cannot be deleted), delete twice.
		hills.delete();
		folder.findViewById(R.id.right).performClick();
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		videos.performItemClick(videos.getChildAt(2), 2, 2);
		for (int i = 0; i < 2; i++) {
			folder.findViewById(R.id.btn_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_button).performClick();
			AppRun.idle(1000);
		}
		// beach is deleted; dunes was never checked: it stays.
		assertTrue(!beach.exists() && dunes.exists());
		assertEquals(Arrays.asList("Trip", "dunes.avi", "00:00:00", "hills.mkv", "00:00:00", "Select all", "Delete"),
				Detail.texts(folder));
		d.run.stop();
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/** Types the password twice into the dialog on screen and confirms. */
	static Dialog setPassword(String password) {
		Dialog set = ShadowDialog.getLatestDialog();
		type(set, R.id.input_password_encryption_id, password);
		type(set, R.id.input_password_encryption_again_id, password);
		set.findViewById(R.id.prompt_ok_button).performClick();
		return set;
	}

	@Test
	public void folderIsEncryptedAndOpenedWithItsPassword() throws Exception {
		video("Trip/beach.mp4");
		video("Camera/cat.mp4");
		Detail d = new Detail();
		ListView folders = folders(d);
		// Long press, encrypt: the first time asks for a password.
		longPress(folders, "Trip").findViewById(R.id.button_in_encryption_list).performClick();
		setPassword("1234");
		AppRun.idle(1000);
		assertEquals(Arrays.asList("Camera", "Videos:1"), Detail.texts(folders));

		// The local tab's menu: private videos, behind the password.
		d.main.findViewById(R.id.btnOpenRightMenu).performClick();
		shadowOf(d.run.app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_last_item).performClick();
		Dialog verify = ShadowDialog.getLatestDialog();
		type(verify, R.id.password_encryption_id, "4321");
		verify.findViewById(R.id.encryption_ok_button).performClick();
		// A wrong password is refused: the dialog stays and nothing opens.
		assertTrue(verify.isShowing() && shadowOf(d.run.app).peekNextStartedActivity() == null);
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.password_encryption_id, "1234");
		verify.findViewById(R.id.encryption_ok_button).performClick();
		Activity list = d.run.next(2000);
		AppRun.idle(1000);
		assertEquals(Arrays.asList("Encrypted list", "beach.mp4", "00:00:00"), Detail.texts(list));
		// The password is changed from the list's title button.
		list.findViewById(R.id.right).performClick();
		assertTrue(!setPassword("5678").isShowing() && PasswordHasher.hash("5678").equals(PrefsHelper.getString("encryption_password", "")));
		// Long press on the video: out of the encrypted list.
		longPress(list.findViewById(R.id.video_lv_id), "beach.mp4").findViewById(R.id.button_in_encryption_list).performClick();
		AppRun.idle(1000);
		assertEquals(Arrays.asList("Encrypted list", "No encrypted videos"), Detail.texts(list));
		// Closed with "changed" (5): the folder is listed again.
		list.findViewById(R.id.left).performClick();
		d.main.onActivityResult(1, shadowOf(list).getResultCode(), null);
		AppRun.idle(1000);
		assertEquals("Videos:1", count(folders, "Trip"));
		d.run.stop();
	}
}
