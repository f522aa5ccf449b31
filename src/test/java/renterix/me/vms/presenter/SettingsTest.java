/*
 * Picks a value in each settings sub-screen, switches to folder mode, restarts the app and checks
 * that everything was kept. Each sub-screen is a separate activity whose result Robolectric does
 * not deliver, so pick and back hand it to the settings screen by hand. After the restart,
 * SettingsController turns the stored languages into the codes the player asks the server for.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renterix.me.vms.common.PrefsHelperTest;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Settings from the left menu: each sub-screen's pick is shown, stored, and in force after a restart of the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void settingsPickedAreKeptAcrossRestart() throws Exception {
		Detail d = new Detail();
		Activity settings = d.menu("Settings");
		assertEquals("Auto", text(settings, R.id.tv_code_value));
		assertEquals("Compatibility", text(settings, R.id.tv_airplay_value));
		// Item 3 of the code list is 1080P 12Mbps; audio item 2 is English, subtitle item 4
		// Chinese and charset item 7 Simplified Chinese (GBK), as read after the restart.
		pick(d, settings, R.id.code_setting_ll, 3);
		pick(d, settings, R.id.layoutAudioLanguage, 2);
		pick(d, settings, R.id.layoutSubLanguage, 4);
		pick(d, settings, R.id.layoutCharacterSet, 7);
		settings.findViewById(R.id.airplay_setting_ll).performClick();
		Activity airplay = d.run.next(2000);
		airplay.findViewById(R.id.ll_fluency).performClick();
		back(settings, airplay);
		// One click flips the gesture switch, and after the restart it must be off.
		settings.findViewById(R.id.video_gesture_control).performClick();
		assertEquals("1080P 12Mbps", text(settings, R.id.tv_code_value));
		assertEquals("Fluency", text(settings, R.id.tv_airplay_value));
		// folder mode from the server popup's first row
		d.main.findViewById(R.id.tvTitle).performClick();
		ListView servers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// Row 0 of the server dialog switches the main screen to folder mode.
		servers.performItemClick(servers.getAdapter().getView(0, null, servers), 0, 0);
		settings.finish();
		d.run.stop();

		// The app is restarted between the two Detail runs, so only stored values can show.
		PrefsHelperTest.restartApp();
		d = new Detail();
		assertEquals(d.main.getString(R.string.folder), text(d.main, R.id.tvTitle));
		settings = d.menu("Settings");
		// In folder mode the code setting row is hidden, though its stored value is still shown.
		assertEquals(View.GONE, settings.findViewById(R.id.code_setting_ll).getVisibility());
		assertEquals("1080P 12Mbps", text(settings, R.id.tv_code_value));
		assertEquals("Fluency", text(settings, R.id.tv_airplay_value));
		assertEquals("English", text(settings, R.id.tvCurAudioLanguage));
		assertEquals("Chinese", text(settings, R.id.tvCurSubLanguage));
		assertEquals("Simplified Chinese (GBK)", text(settings, R.id.tvCurCharacter));
		assertFalse(((CompoundButton) settings.findViewById(R.id.video_gesture_control)).isChecked());
		// what the player asks the server for
		assertArrayEquals(new String[] { "en", "zh" },
				new SettingsController((FragmentActivity) settings, new Handler()).getLanguagePair());
		d.run.stop();
	}

	/** Opens the row's list, picks the item and hands the result back to the settings screen. */
	private static void pick(Detail d, Activity settings, int row, int item) throws Exception {
		settings.findViewById(row).performClick();
		Activity list = d.run.next(2000);
		ListView items = list.findViewById(R.id.encode_chooselistview);
		// Position and id both get item, and the row view comes from the adapter, so it need not
		// be laid out.
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
		back(settings, list);
	}

	private static void back(Activity settings, Activity sub) {
		// receiveResult matches the result to its request by the intent the sub-screen was started
		// with.
		shadowOf(settings).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
