/*
 * Checks the app's own update flow: the check that runs once a day at launch, the manual check
 * from the settings screen, and what happens when a server reporting a newer version is added. The
 * launch check must store today's date under last_data and clear the update.notice flag, so the
 * settings badge stays hidden. The manual check must answer with the "latest" toast and no open
 * dialog. A second MediaServer reporting 4.0.0 is then added through the footer row of the server
 * list. The upgrade screen must say there is no app update and offer a retry, and the current
 * server must stay unchanged.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static renterix.me.vms.ui.fragment.Servers.*;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renterix.me.phone.AppRun;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.util.ServerManager;
import renterix.mgge.qjinzsdffdgsfd.R;

/** The app's own update: the daily check at start, the check from the settings, and a server newer than the app. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {
	@Test
	public void checksAnswerNoUpdateAndNewerServerAsksForApp() throws Exception {
		// Set to true first so the test can see the launch check clear it; otherwise the
		// assertFalse below would pass even if no check ran.
		PrefsHelper.putBoolean("update.notice", true);
		Detail d = new Detail();
		// the day's check ran: no update, so no badge
		assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()),
				PreferenceManager.getDefaultSharedPreferences(d.main).getString("last_data", null));
		assertFalse(PrefsHelper.getBoolean("update.notice", true));
		Activity settings = d.menu("Settings");
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.new_update_notice_setting).getVisibility());
		settings.findViewById(R.id.btn_check_upload_ll).performClick();
		AppRun.idle(500);
		assertEquals(d.main.getString(R.string.latest), toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// start comes from the static import of Servers. The finally block stops this server even
		// when an assertion fails.
		MediaServer attic = start("Attic Server", "6f1c2a9e", "4.0.0");
		try {
			d.main.findViewById(R.id.tvTitle).performClick();
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
			// The last adapter row is the footer that adds a server. With 3 rows the footer is
			// index 2.
			int footer = list.getAdapter().getCount() - 1;
			list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
			// The add-server screen gets the loopback address and the new server's own port.
			submit(d.run.next(2000), R.id.servers_ip_et_id, "127.0.0.1", R.id.servers_port_et_id, "" + attic.getPort());
			Activity upgrade = d.run.next(3000);
			AppRun.idle(500);
			assertEquals(d.main.getString(R.string.checkout_yun), text(upgrade, R.id.title_checkout_server));
			assertEquals(d.main.getString(R.string.no_updagrade), text(upgrade, R.id.udapte_servering));
			assertEquals(View.VISIBLE, upgrade.findViewById(R.id.server_again).getVisibility());
			// The app must not have switched to the newer server, so the current server's port
			// differs from the new one.
			assertNotEquals(attic.getPort(), ServerManager.getInstance().getCurrentServer().getPort().intValue());
		} finally {
			attic.stop();
			d.run.stop();
		}
	}
}
