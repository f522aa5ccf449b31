/*
 * A test helper that launches the app in its field initialisers, so the main activity exists
 * before the constructor's idle. It then drives the left menu, the search screen, list taps and
 * text reads. Most actions return the next activity from AppRun.next and then idle so loading can
 * finish. texts lays out the whole window at 480 by 2000 before collecting the visible, non-empty
 * texts, so long lists create enough rows; tap depends on that layout. rpc posts a JSON-RPC 2.0
 * request to run.server and returns the result node.
 */
package renterix.me.vms.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import renterix.me.phone.AppRun;
import renterix.me.vms.bean.LeftMenuItem;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Test side of the detail screens: launcher to main screen, left menu, search, lists, the stand-in's answers. */
final class Detail {
	/**
	 * Field order matters: run must exist before main is launched from it.
	 */
	final AppRun run = new AppRun();
	final MainActivity main = run.launch();

	Detail() throws Exception {
		// Gives the main screen 1.5 s to finish its first loads before a test touches it.
		AppRun.idle(1500);
	}

	/** Taps the left-menu entry with this title; the screen it started, or null. */
	Activity menu(String title) throws Exception {
		ListView menu = main.findViewById(R.id.left_list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// The menu is read once, without Browse's retries, so its items must already be there;
			// every item is cast to LeftMenuItem.
			if (title.equals(((LeftMenuItem) menu.getAdapter().getItem(i)).title)) {
				menu.performItemClick(null, i, i);
				// null when the entry opens no new screen, such as a library shown inside the main
				// screen.
				Activity next = run.next(1500);
				AppRun.idle(600);
				return next;
			}
		}
		throw new AssertionError("no " + title + " in the left menu");
	}

	/** The main screen's search, after searching text. */
	Activity search(String text) throws Exception {
		main.findViewById(R.id.btnSearch).performClick();
		Activity search = run.next(2000);
		// Shares find with tests that search again on a screen they already hold.
		find(search, text);
		return search;
	}

	static void find(Activity search, String text) {
		((EditText) search.findViewById(R.id.search_input)).setText(text);
		search.findViewById(R.id.search_button).performClick();
		AppRun.idle(1500);
	}

	/** Taps the item showing title; the screen it started. */
	Activity open(AbsListView list, String title) throws Exception {
		tap(list, title);
		Activity next = run.next(2000);
		AppRun.idle(1500);
		return next;
	}

	static void tap(AbsListView list, String title) {
		// Called only to lay out the screen, so the list's rows exist as children.
		texts(list);
		// Only the rows that were laid out are searched, and child index i is used as the adapter
		// position. That holds while the list is scrolled to its top.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(title)) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no " + title + " in " + texts(list));
	}

	/** The texts shown under view, after a layout of its screen. */
	static List<String> texts(View view) {
		View root = view.getRootView();
		// Taller than the 800 Browse uses, so more rows are created and both title and detail rows
		// are reachable.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2000);
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	static List<String> texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> out) {
		// Texts are trimmed and empty views dropped. Unlike Browse.titles, numbers and sizes such
		// as "64.0 KB" are kept.
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
			out.add(((TextView) view).getText().toString().trim());
		}
		// The loop condition stops at invisible views and at views that are not groups, so a
		// hidden group's texts are skipped.
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
				&& i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** The first view of that class under the screen's view. */
	static <T extends View> T find(View view, Class<T> type) {
		// Depth-first: children are searched only while the view itself does not match. A matching
		// view wins over its children, and an earlier branch wins over later siblings.
		for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		// null when neither the view nor any view below it has that type.
		return type.isInstance(view) ? type.cast(view) : null;
	}

	/** The stand-in's result for a JSON-RPC call (params as JSON). */
	JsonNode rpc(String method, String params) throws Exception {
		// The loopback address with the port of the server AppRun started.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + run.server.getPort() + "/jsonrpc")
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// method and params are placed in the body as written, so params must already be a
			// JSON value, such as {} or [1].
			out.write(("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method + "\",\"params\":" + params + "}").getBytes("UTF-8"));
		}
		// Only the result member is returned. Jackson's get gives null when the reply has none, as
		// in an error reply.
		return new ObjectMapper().readTree(c.getInputStream()).get("result");
	}
}
