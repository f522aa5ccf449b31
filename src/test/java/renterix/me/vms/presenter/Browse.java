/*
 * A test helper that launches the app through AppRun, picks a library in the main screen's left
 * menu, and then drives the library tabs, their lists and the right-hand menu. Every action is
 * followed by AppRun.idle, so loading and UI messages settle before the caller reads views. titles
 * lays out the whole window at 480 by 800 before walking the visible TextViews, because list rows
 * exist only after a layout. Assertions and error messages depend on that walk. field reads
 * private state by reflection, searching up the class chain.
 */
package renterix.me.vms.presenter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.me.phone.AppRun;
import renterix.me.vms.bean.LeftMenuItem;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Test side of the library screens: launcher to main screen, a library chosen in the left menu. */
final class Browse {
	/**
	 * The test must call stop on run. main is the activity that run launched.
	 */
	final AppRun run;
	final MainActivity main;

	Browse(String library) throws Exception {
		this(new AppRun(), library);
	}

	/**
	 * Polls the left menu up to 30 times, 200 ms apart (about 6 s), because its items arrive
	 * later. The first item whose title equals library is clicked and given 2 s to load.
	 */
	Browse(AppRun run, String library) throws Exception {
		this.run = run;
		main = run.launch();
		ListView menu = main.findViewById(R.id.left_list);
		for (int tries = 0; tries < 30; tries++) {
			AppRun.idle(200);
			for (int i = 0; i < menu.getAdapter().getCount(); i++) {
				LeftMenuItem item = (LeftMenuItem) menu.getAdapter().getItem(i);
				// Null items are skipped, so empty rows do not end the search.
				if (item != null && library.equals(item.title)) {
					menu.performItemClick(menu.getChildAt(i), i, i);
					AppRun.idle(2000);
					return;
				}
			}
		}
		throw new AssertionError("no library " + library + " in the left menu");
	}

	/** The titles under the view (visible texts, counts left out), after a layout of the screen. */
	static List<String> titles(View view) {
		// Measuring and laying out the root sizes the whole screen, so the children of view get
		// positions. At 480 by 800 a list creates only the rows that fit, so a long list yields
		// just its first screenful.
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view hides its whole subtree, so the walk stops there.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString();
			// Empty texts, and texts made only of digits and colons, are left out. For example,
			// "12" and "1:45:30" are skipped, while "Season 1" is kept.
			if (text.length() > 0 && !text.matches("[0-9:]+")) {
				out.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Shows tab i, as a swipe does; returns its page. */
	View tab(int i) {
		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(i);
		AppRun.idle(1500);
		// Returns the root view of the fragment at i, after 1.5 s for the page to load.
		return main.getFragmentAt(i).getView();
	}

	/** Older names, used by other helpers' tests: the texts under a view, the list of tab i. */
	List<String> texts(View view) {
		return titles(view);
	}

	AbsListView list(int i) {
		return list(main.getFragmentAt(i).getView());
	}

	/** The grid or list of the page. */
	static AbsListView list(View page) {
		return PromptStatus.find(page, AbsListView.class);
	}

	/** Taps row i of the list, then returns the screen the app asked for (null if none). */
	Intent open(AbsListView list, int i) {
		// The row's child view is passed as the clicked view, and i serves as both position and
		// id. getNextStartedActivity consumes the intent it returns.
		list.performItemClick(list.getChildAt(i), i, i);
		AppRun.idle(300);
		return shadowOf(run.app).getNextStartedActivity();
	}

	/** The right-menu button of the current tab; returns the menu it opened. */
	View menu() {
		// Each menu click idles, so the sliding menu has opened before it is returned.
		main.findViewById(R.id.btnOpenRightMenu).performClick();
		AppRun.idle(1000);
		return main.findViewById(R.id.slidingmenu2);
	}

	static void click(View menu, int id) {
		menu.findViewById(id).performClick();
		AppRun.idle(1500);
	}

	/** A private field of a screen, e.g. its presenter. */
	static Object field(Object owner, String name) throws Exception {
		// Walks from the runtime class up toward Object. The loop ends only by returning the field
		// or by rethrowing at the top of the chain.
		for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// Only the topmost class rethrows, so a field declared in any superclass is still
				// found.
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	/** Opens a tag group of the menu and taps the tag with that name. */
	static void tag(View menu, int group, int list, String name) {
		// The group is clicked once to open it and again after the tag is chosen to close it; each
		// click idles 1.5 s.
		click(menu, group);
		ViewGroup tags = menu.findViewById(list);
		for (int i = 0; i < tags.getChildCount(); i++) {
			// Every child of the tag list is cast to TextView, so the list must hold only text
			// views.
			if (name.equals(((TextView) tags.getChildAt(i)).getText().toString())) {
				tags.getChildAt(i).performClick();
				AppRun.idle(1500);
				click(menu, group);
				return;
			}
		}
		// The message lists the visible tag names that were there.
		throw new AssertionError("no tag " + name + " in " + titles(tags));
	}
}
