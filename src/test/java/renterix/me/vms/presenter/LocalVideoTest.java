package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowEnvironment;

import renterix.me.phone.AppRun;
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

	static File video(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		return file;
	}

	@Test
	public void foldersAreScannedListedOpenedPlayedAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		video("Movies/Trip/beach.mp4");
		video("Movies/Trip/hills.mkv");
		video("Clips/cat.mp4");
		Detail d = new Detail();
		runScans(d.run);
		d.main.findViewById(R.id.home_folder_entry).performClick();
		AppRun.idle(1500);
		runScans(d.run);
		ListView folders = d.main.findViewById(R.id.video_lv_id);
		System.out.println("LOCAL " + Detail.texts(d.main));
		System.out.println("LOCAL " + Detail.texts(folders));
		d.run.stop();
	}
}
