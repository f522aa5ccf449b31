/*
 * Navigates the phone's folders as a stack. currentPath and currentPosition describe the folder on
 * screen and its top visible row, and pathStack and positionStack hold the folders above it.
 * initViews starts at the external storage root. navigateUp pops both stacks together, so every
 * push must add to both. refreshList reads the folder from disk each time and shows the back
 * header only while the stack is non-empty.
 */
package renterix.me.vms.presenter;

import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import renterix.me.vms.ui.adapter.FileBrowserAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The phone folder chooser: lists the folders of the external storage, one level at a time, each
 * with a box that puts the folder into (or takes it from) the storage's paths of the given type.
 * Below the top level a "back to parent" row leads up again, to the row shown before.
 */
public final class FileBrowserFragment extends AbstractController {
	ListView listView;
	FileBrowserAdapter adapter;
	/**
	 * Newest entry first, as removeFirst reads them.
	 */
	final Deque<String> pathStack = new ArrayDeque<String>();
	final Deque<Integer> positionStack = new ArrayDeque<Integer>();
	String currentPath;
	int currentPosition;
	private View headerView;
	private final int storageType;

	public FileBrowserFragment(FragmentActivity activity, Handler handler, int storageType) {
		super(activity, handler);
		this.storageType = storageType;
	}

	public void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.listview);
		headerView = View.inflate(activity, R.layout.listitem_subdirectory, null);
		((ImageView) headerView.findViewById(R.id.iv_subdirectory)).setImageResource(R.drawable.subdirectory_back);
		((TextView) headerView.findViewById(R.id.tv_subdirectory)).setText(R.string.back_parent_directory);
		adapter = new FileBrowserAdapter(activity, storageType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FileBrowserItemClickListener(this));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
				// Updated on every scroll, so it always holds the row now at the top.
				currentPosition = first;
			}
		});
		setCurrentDirectory(Environment.getExternalStorageDirectory());
		// The first listing opens at the top row.
		refreshList(false);
	}

	void setCurrentDirectory(File directory) {
		currentPath = directory.getPath();
	}

	void resetCurrentPath() {
		currentPath = null;
	}

	void resetCurrentPosition() {
		currentPosition = 0;
	}

	/** Back to the folder shown before, at the row it showed. */
	void navigateUp() {
		// At the top level there is nothing to pop, so the call does nothing.
		if (pathStack.isEmpty()) {
			return;
		}
		currentPath = pathStack.removeFirst();
		currentPosition = positionStack.removeFirst();
		refreshList(true);
	}

	/** Lists the current folder's folders by name; restorePosition scrolls back to currentPosition. */
	void refreshList(boolean restorePosition) {
		List<File> folders = new ArrayList<File>();
		// A null currentPath (after resetCurrentPath), or a folder that cannot be listed, gives
		// null and an empty list.
		File[] children = currentPath == null ? null : new File(currentPath).listFiles(new ExtensionFileFilter(this));
		if (children != null) {
			// File's natural order compares paths, case-sensitively on Android; for example,
			// "Movies" sorts before "music".
			Arrays.sort(children);
			for (File child : children) {
				// Video files pass the filter but are left out here, so only folders are listed.
				if (child.isDirectory()) {
					folders.add(child);
				}
			}
		}
		// Before Android 4.4 a header can only be added while no adapter is set, hence detaching
		// and reattaching the adapter around the header change.
		listView.setAdapter(null);
		listView.removeHeaderView(headerView);
		if (!pathStack.isEmpty()) {
			listView.addHeaderView(headerView);
		}
		listView.setAdapter(adapter);
		adapter.setItems(folders, true);
		// With restorePosition false, the list opens at the top.
		listView.setSelection(restorePosition ? currentPosition : 0);
	}

	@Override
	public void onRequestError(Exception e, String tag) {
	}
}
