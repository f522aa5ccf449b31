/*
 * Helpers the server tests import statically. start writes a copy of the sample library with a new
 * name, id and version to a temp file and starts a MediaServer on it. submit fills a form from
 * alternating view ids and strings, clicks its right button and polls until a toast, a finish or a
 * closed dialog. names and open read list rows, choosing the file-name or server-name field per
 * row.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import mediaserver.MediaServer;

import org.robolectric.shadows.ShadowToast;

import renterix.me.phone.AppRun;
import renterix.me.vms.bean.LeftMenuItem;
import renterix.mgge.qjinzsdffdgsfd.R;

/** What the server tests share: another media server, the app's toast text, the left menu, the server form. */
public final class Servers {
	/** A second media server: the sample library under another name, id (first uuid part) and version. */
	public static MediaServer start(String name, String uuid, String version) throws Exception {
		File lib = File.createTempFile("library", ".json");
		// The version is replaced together with its quotes, so only the quoted string "2.1.0"
		// changes, e.g. to "3.0.1", and unquoted occurrences of those digits stay.
		Files.writeString(lib.toPath(), Files.readString(Paths.get(MediaServer.SAMPLE_LIBRARY))
				.replace("Living Room Server", name).replace("5f1c2a9e", uuid).replace("\"2.1.0\"", "\"" + version + "\""));
		return MediaServer.start(0, lib.getPath());
	}

	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// null when no toast has shown since the last ShadowToast.reset, which submit calls first.
		return t == null ? null : text(t.getView(), R.id.tv_toast);
	}

	public static String text(Object screen, int id) {
		// screen must be an Activity or a View; any other object throws ClassCastException.
		return ((TextView) (screen instanceof Activity ? ((Activity) screen).findViewById(id)
				: ((android.view.View) screen).findViewById(id))).getText().toString();
	}

	public static void menu(Activity main, int title) {
		ListView menu = (ListView) main.findViewById(R.id.left_list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (main.getString(title).equals(((LeftMenuItem) menu.getAdapter().getItem(i)).title)) {
				// Every row whose title matches is clicked, with a null view and the row index as
				// both position and id.
				menu.performItemClick(null, i, i);
			}
		}
	}

	/** Fills the server form (fields id, value, ...), submits it and waits for a toast or the form to close. */
	public static String submit(Activity form, Object... fields) {
		// Cleared so an older toast can neither end the wait early nor be returned.
		ShadowToast.reset();
		// Fields alternate an Integer id and a String value; an odd count throws
		// ArrayIndexOutOfBoundsException on the last id.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		form.findViewById(R.id.right).performClick();
		// Polls at most 50 times, 100 ms apart, about five seconds, and stops early on a toast, a
		// finishing form or a latest dialog no longer showing.
		for (int i = 0; i < 50 && toast() == null && !form.isFinishing()
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(); i++) {
			AppRun.idle(100);
		}
		return toast();
	}

	/** The names a server or file list shows. */
	public static List<String> names(ListView list) {
		AppRun.idle(1000);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			android.view.View name = row.findViewById(R.id.server_file_name_tv);
			// File-list rows hold server_file_name_tv and server-list rows tv_server_name, so one
			// helper reads both kinds.
			out.add(text(row, name != null ? R.id.server_file_name_tv : R.id.tv_server_name));
		}
		return out;
	}

	/** Taps the row of that name. */
	public static void open(ListView list, String name) {
		// A name not in the list gives -1, which is passed on as the position.
		int at = names(list).indexOf(name);
		list.performItemClick(null, at, at);
		AppRun.idle(1000);
	}
}
