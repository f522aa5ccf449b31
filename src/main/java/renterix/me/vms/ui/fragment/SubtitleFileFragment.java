/*
 * Walks the subtitles folder recursively on creation and fills `items` with every file whose
 * lower-cased name contains the lower-cased query. The same list backs the adapter and the click
 * handler. A tap returns the argument type and the file's absolute path as result code 6 and
 * closes the activity. Back and the title button pop the fragment off the back stack.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renterix.me.core.model.DirectoryEntry;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.ui.adapter.SubtitleBrowserAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Search of the downloaded subtitles: the files under the subtitles folder whose name contains
 * the argument ext_name (ignoring case). A pick closes with result 6, the argument type and the
 * file's path ("path"); back returns to the full list.
 */
public final class SubtitleFileFragment extends TitleBarFragment implements AdapterView.OnItemClickListener {
	/**
	 * Filled once in onCreateView and never changed afterwards. A list position indexes it
	 * directly.
	 */
	private final List<DirectoryEntry> items = new ArrayList<DirectoryEntry>();
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manger_sub, container, false);
		initTitleBar(view);
		leftButton.setImageResource(R.drawable.icon_back);
		rightButton.setVisibility(View.GONE);
		Bundle args = getArguments();
		// With no arguments, or no "type" argument, the type sent back is 1.
		type = args == null ? 1 : args.getInt("type", 1);
		String name = args == null ? null : args.getString("ext_name");
		titleView.setText(name);
		File dir = AppSettings.getAppDir("/subtitles");
		// If the subtitles folder cannot be obtained, the list stays empty.
		if (dir != null) {
			// With no ext_name the query becomes "". Every name contains "", so every file is
			// listed.
			collect(dir, name == null ? "" : name.toLowerCase());
		}
		SubtitleBrowserAdapter adapter = new SubtitleBrowserAdapter(getActivity());
		adapter.setItems(items, false);
		ListView list = (ListView) view.findViewById(R.id.subtitle_listview_id);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void closeFragment() {
		// Popping the back stack returns to the screen underneath, the full subtitle list, without
		// setting a result.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void handleBack() {
		closeFragment();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("type", type);
		// The position indexes `items`, which is the same list the adapter shows.
		data.putExtra("path", items.get(position).getPath());
		getActivity().setResult(6, data);
		getActivity().finish();
	}

	private void collect(File dir, String query) {
		// listFiles() returns null when the path can't be listed, and that folder is then skipped.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		// Each folder is sorted on its own, and subfolders are walked depth-first where they fall
		// in that order. For example, "a.srt", "B/" and "c.srt" list a.srt, then B's files, then
		// c.srt.
		Arrays.sort(children, new SubtitleFileComparator(this));
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, query);
			} else if (child.getName().toLowerCase().contains(query)) {
				DirectoryEntry entry = new DirectoryEntry();
				entry.setName(child.getName());
				entry.markValid();
				entry.setPath(child.getAbsolutePath());
				items.add(entry);
			}
		}
	}
}
