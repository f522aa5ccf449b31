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

/** The phone's video folders (folder mode's local tab): scanned, listed, opened, played, deleted. */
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

	/** The count shown under a folder's name. */
	static String count(ListView list, String folder) {
		java.util.List<String> texts = Detail.texts(list);
		return texts.get(texts.indexOf(folder) + 1);
	}

	static int row(ListView list, String title) {
		for (int i = 0; ; i++) {
			if (Detail.texts(list.getChildAt(i)).contains(title)) {
				return i;
			}
		}
	}

	static File video(String path) throws Exception {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		return file;
	}

	@Test
	public void foldersAreScannedListedOpenedPlayedAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File beach = video("Trip/beach.mp4");
		File hills = video("Trip/hills.mkv");
		video("Camera/cat.mp4");
		Detail d = new Detail();
		runScans(d.run);
		d.main.findViewById(R.id.home_folder_entry).performClick();
		AppRun.idle(1500);
		runScans(d.run);
		ListView folders = d.main.findViewById(R.id.video_lv_id);
		assertTrue(Detail.texts(folders).containsAll(Arrays.asList("Trip", "Videos:2", "Camera", "Videos:1")));
		Detail.tap(folders, "Trip");
		Activity folder = d.run.next(2000);
		AppRun.idle(1000);
		ListView videos = folder.findViewById(R.id.video_lv_id);
		assertEquals(Arrays.asList("Trip", "beach.mp4", "00:00:00", "hills.mkv", "00:00:00"), Detail.texts(folder));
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
		assertTrue(!beach.exists() && hills.exists());
		assertEquals(Arrays.asList("Trip", "Checkbox", "hills.mkv", "00:00:00", "Select all", "Delete"), Detail.texts(folder));
		// Back leaves edit mode, then closes with the folder's new count.
		folder.onBackPressed();
		folder.onBackPressed();
		d.main.onActivityResult(3, shadowOf(folder).getResultCode(), shadowOf(folder).getResultIntent());
		AppRun.idle(1000);
		assertTrue(folder.isFinishing());
		assertEquals("Videos:1", count(folders, "Trip"));
		// Long press on a folder: delete it from the list.
		int camera = row(folders, "Camera");
		folders.getOnItemLongClickListener().onItemLongClick(folders, folders.getChildAt(camera), camera, camera);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_delete).performClick();
		AppRun.idle(1000);
		assertEquals(Arrays.asList("Trip", "Videos:1"), Detail.texts(folders));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// A rescan (the list pulled down) finds the folders on the phone again.
		folders.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		folders.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 700, 0));
		AppRun.idle(1000);
		runScans(d.run);
		assertEquals("Videos:1", count(folders, "Camera"));
		d.run.stop();
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void folderIsEncryptedAndOpenedWithItsPassword() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		video("Trip/beach.mp4");
		video("Camera/cat.mp4");
		Detail d = new Detail();
		runScans(d.run);
		d.main.findViewById(R.id.home_folder_entry).performClick();
		AppRun.idle(1500);
		runScans(d.run);
		ListView folders = d.main.findViewById(R.id.video_lv_id);
		// Long press, encrypt: the first time asks for a password.
		int trip = row(folders, "Trip");
		folders.getOnItemLongClickListener().onItemLongClick(folders, folders.getChildAt(trip), trip, trip);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_in_encryption_list).performClick();
		Dialog set = ShadowDialog.getLatestDialog();
		type(set, R.id.input_password_encryption_id, "1234");
		type(set, R.id.input_password_encryption_again_id, "1234");
		set.findViewById(R.id.prompt_ok_button).performClick();
		AppRun.idle(1000);
		assertEquals(Arrays.asList("Camera", "Videos:1"), Detail.texts(folders));

		// The local tab's menu: private videos, behind the password.
		d.main.findViewById(R.id.btnOpenRightMenu).performClick();
		android.widget.PopupWindow menu = shadowOf(d.run.app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.menu_last_item).performClick();
		Dialog verify = ShadowDialog.getLatestDialog();
		type(verify, R.id.password_encryption_id, "4321");
		verify.findViewById(R.id.encryption_ok_button).performClick();
		// A wrong password is refused: the dialog stays and nothing opens.
		assertTrue(verify.isShowing() && shadowOf(d.run.app).peekNextStartedActivity() == null);
		System.out.println("ENC " + ShadowToast.getTextOfLatestToast());
		type(verify, R.id.password_encryption_id, "1234");
		verify.findViewById(R.id.encryption_ok_button).performClick();
		Activity list = d.run.next(2000);
		AppRun.idle(1000);
		assertEquals(Arrays.asList("Encrypted list", "beach.mp4", "00:00:00"), Detail.texts(list));
		// The password is changed from the list's title button.
		list.findViewById(R.id.right).performClick();
		Dialog change = ShadowDialog.getLatestDialog();
		type(change, R.id.input_password_encryption_id, "5678");
		type(change, R.id.input_password_encryption_again_id, "5678");
		change.findViewById(R.id.prompt_ok_button).performClick();
		System.out.println("ENC " + change.isShowing() + " " + ShadowToast.getTextOfLatestToast() + " " + PasswordHasher.hash("5678").equals(PrefsHelper.getString("encryption_password", "")));
		// Long press on the video: back out of the encrypted list.
		ListView videos = list.findViewById(R.id.video_lv_id);
		videos.getOnItemLongClickListener().onItemLongClick(videos, videos.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_in_encryption_list).performClick();
		AppRun.idle(1000);
		System.out.println("ENC " + Detail.texts(list));
		list.onBackPressed();
		System.out.println("ENC " + list.isFinishing() + " " + shadowOf(list).getResultCode());
		d.run.stop();
	}
}
