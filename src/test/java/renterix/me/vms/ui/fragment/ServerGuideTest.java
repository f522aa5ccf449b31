/*
 * Drives the app from the home grid into a page, stops the run, then drags that page's grid down
 * so a prompt button appears. The prompt opens the server guide, whose manual-attach form is
 * filled with the loopback address and the port of a second media server started by Servers.start.
 * Robolectric does not pass activity results between activities by itself, so the form's result is
 * handed to the guide with receiveResult before the guide is checked for finishing with code 1.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.ui.fragment.Servers.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.view.PullToRefreshHeadGridView;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Job: the server went away; the page's prompt opens the server guide, where another is attached by hand. */
@RunWith(RobolectricTestRunner.class)
public class ServerGuideTest {
	@Test
	public void lostServerPromptOpensGuideThatAttachesAnother() throws Exception {
		AppRun run = new AppRun();
		// Started before launch and stopped in the finally block, so a failing assertion still
		// shuts it down.
		MediaServer study = start("Study Server", "7f1c2a9e", "3.0.1");
		try {
			MainActivity main = run.launch();
			AppRun.idle(1000);
			GridView media = (GridView) main.findViewById(R.id.home_media_grid);
			media.performItemClick(media.getChildAt(0), 0, 0);
			AppRun.idle(2000);
			run.stop();
			// the movies page is pulled down to reload from the server that is gone
			View movies = find(main.findViewById(R.id.viewPager));
			// Each pair is an action and a y value at x 100: a press at 0, two moves to 600 and a
			// release at 600, making a 600-pixel downward drag.
			for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 600 },
					{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
				movies.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
			}
			AppRun.idle(2000);
			View prompt = ((View) movies.getParent()).findViewById(R.id.prompt_button);
			assertEquals(View.VISIBLE, prompt.getVisibility());
			prompt.performClick();
			Activity guide = run.next(2000);
			assertEquals(main.getString(R.string.Renterix_server_ch), text(guide, R.id.tv_title));
			assertEquals(View.VISIBLE, guide.findViewById(R.id.rl_login).getVisibility());

			guide.findViewById(R.id.manually_attached_btn).performClick();
			Activity form = run.next(2000);
			// submit returns once a toast shows, the form finishes or its dialog hides, so the
			// current server can be read straight after.
			submit(form, R.id.servers_ip_et_id, "127.0.0.1", R.id.servers_port_et_id, "" + study.getPort());
			assertEquals("Study Server", ServerManager.getInstance().getCurrentServer().getName());
			shadowOf(guide).receiveResult(shadowOf(guide).getNextStartedActivityForResult().intent,
					shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
			assertTrue(guide.isFinishing());
			assertEquals(1, shadowOf(guide).getResultCode());
		} finally {
			study.stop();
		}
	}

	/**
	 * Searches depth first and checks a view's children before the view itself, so a nested
	 * PullToRefreshHeadGridView wins over an outer one; null when none is found.
	 */
	private static View find(View root) {
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i));
			if (v != null) {
				return v;
			}
		}
		return root instanceof PullToRefreshHeadGridView ? root : null;
	}
}
