package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.ui.fragment.Servers.*;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renterix.me.phone.AppRun;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.view.RoundProgressBar;
import renterix.me.vms.upgrade.UpgradeServerService;
import renterix.mgge.qjinzsdffdgsfd.R;

/** A server older than the app, added by its address, is upgraded: check, download with progress, install, reconnect. */
@RunWith(RobolectricTestRunner.class)
public class ServerUpgradeTest {
	@Test
	public void oldServerIsDownloadedInstalledAndCurrent() throws Exception {
		AppRun run = new AppRun();
		// Binding needs a service built by Robolectric, since bindService alone runs none.
		shadowOf(run.app).setComponentNameAndServiceForBindService(new ComponentName(run.app, UpgradeServerService.class),
				Robolectric.setupService(UpgradeServerService.class).onBind(null));
		MainActivity main = run.launch();
		AppRun.idle(1000);
		main.findViewById(R.id.tvTitle).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// The last adapter row is the add-server footer.
		int footer = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
		Activity form = run.next(2000);
		submit(form, R.id.servers_ip_et_id, "127.0.0.1", R.id.servers_port_et_id, "" + run.server.getPort());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Activity upgrade = run.next(3000);
		AppRun.idle(1000);
		assertEquals("Renterix Server 3.2.", text(upgrade, R.id.Server_version));
		assertEquals("Faster library scan.\nSubtitle search for TV shows.", text(upgrade, R.id.update_message));
		assertEquals(View.VISIBLE, upgrade.findViewById(R.id.button_update).getVisibility());
		upgrade.findViewById(R.id.button_update).performClick();
		RoundProgressBar ring = upgrade.findViewById(R.id.roundProgressBar);
		// Waits up to 100 idles of 100 ms for the ring to leave 0, so the assert reads the first
		// progress shown.
		for (int i = 0; i < 100 && ring.getProgress() == 0; i++) {
			AppRun.idle(100);
		}
		assertEquals(50, ring.getProgress());
		// Up to 300 idles of 100 ms cover download and install; the loop ends as soon as the
		// screen is finishing.
		for (int i = 0; i < 300 && !upgrade.isFinishing(); i++) {
			AppRun.idle(100);
		}
		assertTrue(upgrade.isFinishing());
		assertEquals(main.getString(R.string.updagrade_ok), toast());
		assertEquals("3.2.0", ServerManager.getInstance().getCurrentServer().getVersion());
		assertEquals(run.server.getPort(), ServerManager.getInstance().getCurrentServer().getPort().intValue());
		run.stop();
	}
}
