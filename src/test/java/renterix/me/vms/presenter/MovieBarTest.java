package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.me.vms.ui.activity.ScanQRCodeActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Moviebar: a box paired by QR code plays for a client; its bar follows the box's player. */
@RunWith(RobolectricTestRunner.class)
public class MovieBarTest {
	@Test
	public void barFollowsTheBoxsPlayer() throws Exception {
		Detail d = new Detail();
		int port = d.run.server.getPort();
		d.rpc("Player.Open", "{\"file\":\"D:/Media/Movies/Iron Orbit (2015)/Iron Orbit.mkv\",\"start\":600}");
		((AudioManager) d.main.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ScanQRCodeActivity scan = (ScanQRCodeActivity) d.menu("Scan QR code");
		scan.handleDecode(new Result("{\"hostIp\":\"127.0.0.1\",\"hostPort\":\"" + port + "\",\"clientIp\":\"10.0.0.7\","
				+ "\"sqliteFile\":\"Den Box\",\"uuid\":\"box-1\",\"spmPort\":\"" + port + "\",\"netFlag\":1}", null, null,
				BarcodeFormat.QR_CODE));
		Activity bar = d.run.next(3000);
		AppRun.idle(2000);
		assertTrue(Detail.texts(bar).containsAll(Arrays.asList("Den Box", "Playing on 10.0.0.7", "02:03:00")));
		assertTrue(((TextView) bar.findViewById(R.id.tv_currenttime)).getText().toString().startsWith("00:10:"));
		bar.findViewById(R.id.volume_up).performClick();
		AppRun.idle(1000);
		assertEquals(60, d.rpc("Player.GetState", "{}").get("volume").asInt());
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		AppRun.idle(1000);
		assertEquals(70, d.rpc("Player.GetState", "{}").get("volume").asInt());
		// the box stops: the bar closes
		d.rpc("Player.Stop", "{}");
		AppRun.idle(2000);
		assertTrue(bar.isFinishing());
		d.run.stop();
	}
}
