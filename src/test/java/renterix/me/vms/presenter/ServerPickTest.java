/*
 * Lists servers from the main screen's title and switches between them. A second MediaServer,
 * Attic Server, answers discovery once NewSsdp is aimed at it. The dialog then shows each server
 * once, blocks the switch without Wi-Fi and makes Attic current with Wi-Fi. Discovery is then
 * aimed back at the app's own server and UpgradeServerService is bound. Picking the older server
 * then opens the upgrade screen instead of switching.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.ui.fragment.Servers.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.ListView;

import cn.goland.newssdp.NewSsdp;

import mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renterix.me.phone.AppRun;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.fragment.ChooseUpdateServerFragment;
import renterix.me.vms.upgrade.UpgradeServerService;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Job: pick or switch the server from the main screen's title; a server older than the app goes to the upgrade screen. */
@RunWith(RobolectricTestRunner.class)
public class ServerPickTest {
	@Test
	public void titleTapListsServersOnceAndSwitches() throws Exception {
		AppRun run = new AppRun();
		MediaServer attic = start("Attic Server", "6f1c2a9e", "3.0.1");
		try {
			MainActivity main = run.launch();
			AppRun.idle(2000);
			// the attic server answers the search from another loopback address; the current one is listed once
			attic.startSsdp("127.0.0.1", 0, "127.0.0.2");
			NewSsdp.setSearchTarget("127.0.0.1", attic.getSsdpPort());
			main.findViewById(R.id.tvTitle).performClick();
			AppRun.idle(500);
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView list = (ListView) dialog.findViewById(R.id.listview);
			// Four rows: besides the folder row first and the add row last, as the other tests use
			// them, each of the two servers appears once.
			assertEquals(4, list.getAdapter().getCount());
			assertEquals("Living Room Server", text(list.getAdapter().getView(1, null, list), R.id.tvShowName));
			View row = list.getAdapter().getView(2, null, list);
			assertEquals("Attic Server", text(row, R.id.tvShowName));

			// With Wi-Fi off the pick only toasts, and the current server keeps run.server's port.
			run.setWifi(false);
			list.performItemClick(row, 2, 2);
			assertEquals(main.getString(R.string.prompt_toast_no_wifi), toast());
			assertEquals(run.server.getPort(), ServerManager.getInstance().getCurrentServer().getPort().intValue());
			run.setWifi(true);
			list.performItemClick(row, 2, 2);
			AppRun.idle(2000);
			assertFalse(dialog.isShowing());
			assertEquals("127.0.0.2", ServerManager.getInstance().getCurrentServer().getHost());
			assertEquals(attic.getPort(), ServerManager.getInstance().getCurrentServer().getPort().intValue());
			assertEquals("Attic Server", text(main, R.id.tvTitle));

			// the living room server (2.1.0, as its search answer says) is found again: picking it opens the upgrade screen
			NewSsdp.setSearchTarget("127.0.0.1", run.server.getSsdpPort());
			// bindService on its own runs no service, so the binding hands out the binder of one
			// built by Robolectric.
			shadowOf(run.app).setComponentNameAndServiceForBindService(new ComponentName(run.app, UpgradeServerService.class),
					Robolectric.setupService(UpgradeServerService.class).onBind(null));
			main.findViewById(R.id.tvTitle).performClick();
			AppRun.idle(500);
			list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
			// With Attic now current, Living Room Server sits in row 2.
			row = list.getAdapter().getView(2, null, list);
			assertEquals("Living Room Server", text(row, R.id.tvShowName));
			list.performItemClick(row, 2, 2);
			Activity upgrade = run.next(2000);
			assertEquals(ChooseUpdateServerFragment.class.getName(), upgrade.getIntent().getStringExtra("fragment_name"));
			assertEquals(run.server.getPort(), upgrade.getIntent().getIntExtra("port", 0));
			// The upgrade screen gets the old server's port, and the current server stays Attic.
			assertEquals("Attic Server", ServerManager.getInstance().getCurrentServer().getName());
		} finally {
			// Both servers are stopped even when an assert fails.
			attic.stop();
			run.stop();
		}
	}
}
