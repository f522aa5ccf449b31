/*
 * Opens and shuts the left menu with its button, then the right menu through SlidingMenu calls. It
 * checks the translation of the content's parent and, for the right menu, the filter button's
 * icon.
 */
package renterix.me.vms.ui.view.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** The main screen's menus slide open and shut, and the main screen hears of it. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
	@Test
	public void menusOpenCloseAndTellListeners() throws Exception {
		AppRun run = new AppRun();
		MainActivity main = run.launch();
		SlidingMenu menu = main.getSlidingMenu();
		// The content's parent is the view whose translationX the menu moves.
		View content = (View) menu.getContent().getParent();
		View left = main.findViewById(R.id.btnOpenLeftMenu);
		left.performClick();
		assertTrue(menu.isMenuShowing());
		assertFalse(menu.isSecondaryMenuShowing());
		assertTrue(menu.getMenu().isShown());
		// With the left menu open, the content sits the menu width less slidingmenu_offset to the
		// right, e.g. 1080 − 200 = 880 px, within half a pixel.
		assertEquals(menu.getWidth() - main.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset),
				content.getTranslationX(), 0.5f);
		left.performClick();
		assertFalse(menu.isMenuShowing());
		assertFalse(menu.getMenu().isShown());
		assertEquals(0f, content.getTranslationX(), 0f);
		// The right-hand menu: MainActivity marks its filter button pressed while it is open.
		ImageButton filter = (ImageButton) main.findViewById(R.id.btnOpenRightMenu);
		menu.showSecondaryMenu();
		assertTrue(menu.isSecondaryMenuShowing());
		assertTrue(menu.getSecondaryMenu().isShown());
		// The right menu moves the content left, giving a negative translation.
		assertTrue(content.getTranslationX() < 0);
		// Compared by constant state, because getDrawable returns a new Drawable on each call.
		assertEquals(icon(main, R.drawable.icon_filter_press), filter.getDrawable().getConstantState());
		menu.showContent();
		assertFalse(menu.isMenuShowing());
		assertEquals(icon(main, R.drawable.icon_filter), filter.getDrawable().getConstantState());
		run.stop();
	}

	private static Object icon(MainActivity main, int id) {
		return main.getResources().getDrawable(id).getConstantState();
	}
}
