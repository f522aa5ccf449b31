/*
 * Connects to a server by a scanned QR code, then follows the client box's play state. Decoded
 * text is fed to ScanQRCodeActivity.handleDecode: two bad codes must only toast, while a full one
 * makes the app start SetStateService, which the test runs to open the detail screen and set the
 * current server. The box's state is then read and changed through ClientStateService. A run of
 * StateService turns that change into the play-over prompt on the main screen. The finally block
 * destroys the state service and stops the app whatever the outcome.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.ui.fragment.Servers.*;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.selvevel.lib.clientstate.SetStateService;
import org.selvevel.lib.clientstate.StateService;

import renterix.me.phone.AppRun;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.service.ClientStateService;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.activity.ScanQRCodeActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Job: connect by QR code, then follow the remote client's play state. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRConnectTest {
	@Test
	public void decodedCodeConnectsAndFollowsTheClient() throws Exception {
		AppRun run = new AppRun();
		ServiceController<?> state = null;
		try {
			MainActivity main = run.launch();
			AppRun.idle(1000);
			// the phone is on vibrate: no beep (its sound file can't be closed on the JVM without --add-opens java.io)
			((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			menu(main, R.string.scan_qr_code);
			ScanQRCodeActivity scan = run.next(2000);
			// Clearing the recorded service starts leaves only those made by the decodes below.
			shadowOf(run.app).clearStartedServices();
			// Text that isn't the expected JSON fails with the scan_failed toast and starts no
			// service.
			scan.handleDecode(new Result("not a code", null, null, BarcodeFormat.QR_CODE));
			assertEquals(main.getString(R.string.scan_failed), toast());
			assertNull(shadowOf(run.app).getNextStartedService());
			// Without the reset, the next check could read the first toast again.
			ShadowToast.reset();
			// A port that is not a number fails the same way.
			scan.handleDecode(new Result("{\"hostIp\":\"127.0.0.1\",\"hostPort\":\"x\"}", null, null, BarcodeFormat.QR_CODE));
			assertEquals(main.getString(R.string.scan_failed), toast());
			assertNull(shadowOf(run.app).getNextStartedService());

			int port = run.server.getPort();
			scan.handleDecode(new Result("{\"hostIp\":\"127.0.0.1\",\"hostPort\":\"" + port + "\",\"clientIp\":\"10.0.0.7\","
					+ "\"sqliteFile\":\"Den Box\",\"uuid\":\"box-1\",\"spmPort\":\"41000\",\"netFlag\":1}", null, null,
					BarcodeFormat.QR_CODE));
			// Robolectric records started services without running them, so start creates
			// SetStateService from the intent the app sent.
			start(run, SetStateService.class);
			Activity detail = run.next(3000);
			assertEquals("Den Box", text(detail, R.id.tv_title));
			assertEquals(port, detail.getIntent().getIntExtra("server.port.key", -1));
			assertTrue(scan.isFinishing());
			assertEquals(port, ServerManager.getInstance().getCurrentServer().getPort().intValue());
			// what the server keeps of the client, and the client (the box) stopping, through the same JSON-RPC calls
			ClientStateService client = DownloadRecordStore.getClientStateService(run.app);
			assertEquals("playing", client.getClientState("10.0.0.7", "127.0.0.1", port).b);

			// the main screen follows the client through the state service
			state = start(run, StateService.class);
			client.setClientState("10.0.0.7", "free", "127.0.0.1", port);
			// The long wait gives StateService time to see the free state and raise the prompt.
			AppRun.idle(6000);
			assertEquals(main.getString(R.string.play_over_prompt),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// its OK switches the main screen to folder mode
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppRun.idle(1000);
			// Check mode 1 goes with the folder title checked below.
			assertEquals(1, main.getCheckMode());
			assertEquals(main.getString(R.string.folder), text(main, R.id.tvTitle));
		} finally {
			// state stays null when the test fails before StateService is run.
			if (state != null) {
				state.destroy();
			}
			run.stop();
		}
	}

	/** Runs the next service of that type the app started. */
	private static ServiceController<?> start(AppRun run, Class<? extends Service> type) {
		Intent intent;
		// Started intents are taken in order, and those of other types are dropped, so a later
		// call for another type won't see them.
		do {
			intent = shadowOf(run.app).getNextStartedService();
		} while (!type.getName().equals(intent.getComponent().getClassName()));
		// startCommand with flags 0 and start id 1 runs onStartCommand once after create.
		ServiceController<?> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		AppRun.idle(1000);
		return service;
	}
}
