/*
 * Taps the first item of the main screen's history grid and follows the start to the host
 * activity. It checks that the host shows PlayHistoryFragment, with that class name in the
 * fragment's arguments and the play-history title. It then presses back twice: the first press is
 * taken by the fragment leaving edit mode, and only the second finishes the host.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.me.vms.ui.fragment.PlayHistoryFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/** The home page's history opens the play-history screen in the host; the back key goes to that screen's hook. */
@RunWith(RobolectricTestRunner.class)
public class FragmentManagerActivityTest {
	@Test
	public void hostShowsNamedFragmentAndRoutesBack() throws Exception {
		AppRun run = new AppRun();
		MainActivity main = run.launch();
		// The history grid is filled after launch, so the app is given time before the tap.
		AppRun.idle(2000);
		GridView history = (GridView) main.findViewById(R.id.home_history_grid);
		// No item view is passed; position 0 alone decides what opens.
		history.performItemClick(null, 0, 0);
		FragmentManagerActivity host = run.next(2000);
		Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.fragment);
		assertTrue(fragment instanceof PlayHistoryFragment);
		assertEquals(PlayHistoryFragment.class.getName(), fragment.getArguments().getString("fragment_name"));
		assertEquals(host.getString(R.string.play_history), ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
		// In edit mode the fragment's back hook leaves edit mode; only then does back close the screen.
		host.findViewById(R.id.right).performClick();
		View bottomBar = host.findViewById(R.id.layoutBottom);
		assertTrue(bottomBar.isShown());
		host.onBackPressed();
		assertFalse(bottomBar.isShown());
		assertFalse(host.isFinishing());
		host.onBackPressed();
		assertTrue(host.isFinishing());
		run.stop();
	}
}
