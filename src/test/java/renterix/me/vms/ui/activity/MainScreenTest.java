/*
 * Exercises the main screen after a full launch. Home mode lists the server's libraries and turns
 * a chosen library into category tabs, and folder mode shows local tabs with a popup menu.
 * Connectivity broadcasts switch the Wi-Fi prompt and the server connection, and two quick back
 * presses finish the app, kill the process and stop three services. Every test gets a new AppRun,
 * and statics are cleared before and after, because the signed-in user and
 * MainActivity.backPressedOnce outlive a test. texts and await come from SplashToMainTest.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.ui.activity.SplashToMainTest.await;
import static renterix.me.vms.ui.activity.SplashToMainTest.texts;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.selvevel.usercenter.LoginService;

import renterix.me.phone.AppRun;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.download.service.VmsDownloadService;
import renterix.me.vms.lib.browse.NewSsdpService;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.fragment.SearchFragment;
import renterix.me.vms.ui.fragment.WelcomeFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/** The main screen reached from the launcher: modes, menu, tabs, Wi-Fi prompt and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		// Cleared before AppRun is built, so no state left by another test class affects this
		// launch.
		SplashToMainTest.clearStatics();
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.stop();
		SplashToMainTest.clearStatics();
	}

	/** What each row of a list or grid shows, as its adapter draws it. */
	static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}

	static boolean shown(MainActivity main, int id) {
		// Only the view's own flag is checked, not its parents'; an id missing from the layout
		// throws a NullPointerException.
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void homeModeShowsServerLibrariesAndOpensThemAsTabs() throws Exception {
		MainActivity main = run.launch();
		AdapterView<?> libraries = (AdapterView<?>) main.findViewById(R.id.home_media_grid);
		// await gives up silently after 10 s; the assertions that follow then report the wrong
		// state.
		await(() -> libraries.getCount() == 3);
		assertEquals("[Home]", texts(main.findViewById(R.id.indicator)).toString());
		assertEquals("[Movies, TV Shows, Home Videos]", rows(libraries).toString());
		// In home mode the right-hand button searches.
		assertFalse(shown(main, R.id.btnSearch));
		main.findViewById(R.id.btnOpenRightMenu).performClick();
		assertEquals(SearchFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment_name"));
		ListView menu = (ListView) main.findViewById(R.id.left_list);
		main.findViewById(R.id.btnOpenLeftMenu).performClick();
		// The menu fills only after opening; more than 10 rows means it has loaded, and only the
		// first four are compared.
		await(() -> menu.getCount() > 10);
		assertEquals("[Home, Movies, TV Shows, Home Videos]", rows(menu).subList(0, 4).toString());

		// A library from the menu: its categories become tabs; a tab loads when first shown.
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		AppRun.idle(500);
		assertEquals("[Movies, TV shows, Videos, Pictures, Channels]", texts(main.findViewById(R.id.indicator)).toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// The TV tab's view is taken before its tab is tapped, so the first check shows it has not
		// loaded while hidden.
		View tvPage = main.getFragmentAt(1).getView();
		assertFalse(texts(tvPage).toString(), texts(tvPage).contains("Coastline"));
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1).performClick();
		await(() -> texts(tvPage).contains("Coastline"));
		// Tapping the tab also moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(texts(tvPage).toString(), texts(tvPage).contains("Coastline"));
		// In a library the search button shows and searches.
		assertTrue(shown(main, R.id.btnSearch));
		main.findViewById(R.id.btnSearch).performClick();
		assertEquals(SearchFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment_name"));
	}

	@Test
	public void folderModeShowsLocalAndHomeFolderTabs() throws Exception {
		// Mode 1 is the value that the no-server start in SplashToMainTest leaves for folder mode.
		PrefsHelper.putInt("app_check_mode", 1);
		MainActivity main = run.launch();
		assertEquals(main.getString(R.string.folder), SplashToMainTest.title(main));
		assertEquals("[Local, Home folder]", texts(main.findViewById(R.id.indicator)).toString());
		// The local tab's right-hand button opens its menu.
		main.findViewById(R.id.btnOpenRightMenu).performClick();
		// The popup is taken from the application's shadow, which records the latest PopupWindow
		// shown.
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(Arrays.asList(main.getString(R.string.film_search), main.getString(R.string.video_directory),
				main.getString(R.string.encryption_list)), texts(popup.getContentView()));
	}

	@Test
	public void wifiPromptFollowsTheNetwork() throws Exception {
		MainActivity main = run.launch();
		assertFalse(shown(main, R.id.view_wifi_prompt));
		// setWifi alone changes nothing on screen; the broadcast is what makes the main screen
		// react to the new network state.
		run.setWifi(false);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRun.idle(200);
		assertTrue(shown(main, R.id.view_wifi_prompt));
		assertFalse(ServerManager.getInstance().isConnected());
		run.setWifi(true);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRun.idle(200);
		assertFalse(shown(main, R.id.view_wifi_prompt));
		assertTrue(ServerManager.getInstance().isConnected());
	}

	@Test
	public void doubleBackLeavesTheAppAndStopsItsServices() throws Exception {
		MainActivity main = run.launch();
		main.onBackPressed();
		assertEquals(main.getString(R.string.quitapp), texts(ShadowToast.getLatestToast().getView()).get(0));
		// The exit hint lasts a limited time; this waits, up to 50 × 100 ms = 5 s, for
		// backPressedOnce to reset so that the next press counts as a first one.
		for (int t = 0; MainActivity.backPressedOnce && t < 50; t++) {
			Thread.sleep(100);
		}
		main.onBackPressed();
		assertFalse("the hint ran out, so this press starts over", main.isFinishing());
		main.onBackPressed();
		assertLeftAndStopped(main);
	}

	@Test
	public void doubleBackOnTheWelcomeScreenLeavesTheAppAndStopsItsServices() throws Exception {
		// The launch comes first, so the app's services are already running when the guide is
		// built on its own.
		run.launch();
		// The guide (started with mode 0) ends on the welcome screen, whose back key is ExitFragment's.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Three "next" taps go through the guide's pages; the last one starts the host with
		// WelcomeFragment.
		for (int i = 0; i < 3; i++) {
			guide.findViewById(R.id.guide_next).performClick();
		}
		FragmentManagerActivity welcome = run.next(1000);
		assertEquals(WelcomeFragment.class, welcome.getSupportFragmentManager().getFragments().get(0).getClass());
		welcome.onBackPressed();
		// The first back only shows the hint, as on the main screen.
		assertFalse(welcome.isFinishing());
		welcome.onBackPressed();
		assertLeftAndStopped(welcome);
	}

	/**
	 * Shared by both exit tests: the activity is finishing, this process was killed, and exactly
	 * these three services were stopped.
	 */
	static void assertLeftAndStopped(Activity activity) {
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Clears Robolectric's record of killed processes so a later test does not see this kill.
		ShadowProcess.clearKilledProcesses();
		Set<String> stopped = new HashSet<String>();
		// Drains the application's queue of stopped-service intents into a set; duplicates
		// collapse, but any extra or missing service makes the equality below fail.
		for (Intent i; (i = shadowOf(activity.getApplication()).getNextStoppedService()) != null;) {
			stopped.add(i.getComponent().getClassName());
		}
		assertEquals(new HashSet<String>(Arrays.asList(NewSsdpService.class.getName(), LoginService.class.getName(),
				VmsDownloadService.class.getName())), stopped);
	}
}
