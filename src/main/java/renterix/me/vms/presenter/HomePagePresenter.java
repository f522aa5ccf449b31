/*
 * Fills a server's home page with two grids, recent play history and media libraries, each filled
 * from a callback into its adapter. init must run before initView, because initView hands the
 * adapters that init creates to the grids. The cloud and local calls only set a flag or a view's
 * visibility. loadMiddleSection reads the flag when its result arrives, so the section must be
 * chosen before that result comes in. Taps are routed by grid: a history cell opens the full
 * history screen, and a library is handed to the activity, which must implement NavigationHost.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.model.HistoryRecordPage;

import renterix.me.phone.VMSApp;
import renterix.me.vms.callback.NavigationHost;
import renterix.me.vms.lib.api.request.HistoryRequester;
import renterix.me.vms.lib.api.task.MediaLibraryLoader;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.HistoryAdapter;
import renterix.me.vms.ui.adapter.MediaLibraryAdapter;
import renterix.me.vms.ui.fragment.PlayHistoryFragment;
import renterix.me.vms.util.BundleFactory;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The home page of the connected server: what was played last (top) and the server's libraries
 * (middle). A cloud server lists no personal (picture) library and has no folder entry.
 */
public final class HomePagePresenter extends AbstractController implements AdapterView.OnItemClickListener {
	/** How many history entries the top row shows. */
	static final int HISTORY_COUNT = 6;

	private HistoryRequester historyRequester;
	private MediaLibraryLoader libraryLoader;
	HistoryAdapter historyAdapter;
	MediaLibraryAdapter libraryAdapter;
	View historyLayout;
	View folderEntry;
	private GridView historyGrid;
	private GridView libraryGrid;
	/**
	 * Read inside the library callback, not when the request is sent; true keeps libraries of
	 * category "personal".
	 */
	boolean showPersonal = true;

	public HomePagePresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public final void init() {
		// Both services get the application context, not the activity, plus this controller.
		historyRequester = ServiceFactory.createHistoryRequester(activity.getApplicationContext(), this);
		libraryLoader = ServiceFactory.createLibraryLoader(activity.getApplicationContext(), this);
		historyAdapter = new HistoryAdapter(activity);
		libraryAdapter = new MediaLibraryAdapter(activity);
	}

	public final void initView(View rootView) {
		historyLayout = rootView.findViewById(R.id.home_history_layout);
		historyGrid = (GridView) rootView.findViewById(R.id.home_history_grid);
		libraryGrid = (GridView) rootView.findViewById(R.id.home_media_grid);
		folderEntry = rootView.findViewById(R.id.home_folder_entry);
		historyGrid.setAdapter(historyAdapter);
		libraryGrid.setAdapter(libraryAdapter);
		historyGrid.setOnItemClickListener(this);
		libraryGrid.setOnItemClickListener(this);
		folderEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NavigationHost) activity).enterFolderMode();
			}
		});
	}

	/**
	 * Empties both grids and hides the history row; loadTopSection only ever makes the row
	 * visible, so this is the one place it is hidden again.
	 */
	public final void resetSections() {
		historyAdapter.setItems(new ArrayList<jsonrpc.api.call.model.VideoModel.HistoryRecord>(), true);
		libraryAdapter.setItems(new ArrayList<VidOnMeMode.MediaLibrary>(), true);
		historyLayout.setVisibility(View.GONE);
	}

	/** The last played entries; the row stays hidden when there are none. */
	public final void loadTopSection() {
		// Asks for records starting at 0, HISTORY_COUNT of them.
		historyRequester.getHistoryRecords(new ResultCallback<HistoryRecordPage>() {
			@Override
			public void run() {
				// An empty or missing page leaves the row as it was, which is hidden after
				// resetSections.
				if (result != null && result.records != null && result.records.size() > 0) {
					historyAdapter.setItems(result.records, true);
					historyLayout.setVisibility(View.VISIBLE);
				}
			}
		}, 0, HISTORY_COUNT);
	}

	public final void loadCloudSection() {
		showPersonal = false;
	}

	public final void loadLocalSection() {
		showPersonal = true;
	}

	/** The server's libraries, the personal one only where the server section allows it. */
	public final void loadMiddleSection() {
		libraryLoader.requestLibraries(new ResultCallback<List<VidOnMeMode.MediaLibrary>>() {
			@Override
			public void run() {
				List<VidOnMeMode.MediaLibrary> shown = new ArrayList<VidOnMeMode.MediaLibrary>();
				if (result != null) {
					for (VidOnMeMode.MediaLibrary library : result) {
						// Example: with showPersonal false, libraries of categories movie,
						// personal and commercial become movie and commercial; with it true all
						// three stay. A null result gives an empty grid.
						if (showPersonal || !"personal".equals(library.category)) {
							shown.add(library);
						}
					}
				}
				libraryAdapter.setItems(shown, true);
			}
		}, "all");
	}

	public final void loadCloudExtras() {
		folderEntry.setVisibility(View.GONE);
	}

	public final void loadLocalExtras() {
		folderEntry.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any history cell opens the whole history list; position is not used.
		if (parent == historyGrid) {
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", PlayHistoryFragment.class.getName());
			activity.startActivity(intent);
			return;
		}
		// Opens the library the way the left menu does.
		VidOnMeMode.MediaLibrary library = libraryAdapter.getItems().get(position);
		NavigationHost host = (NavigationHost) activity;
		// The app's display mode takes the library's id first, then the host is told of the new
		// library.
		VMSApp.getInstance().setDisplayMode(library.id);
		host.onLibraryChanged(library);
		if ("commercial".equals(library.category)) {
			Bundle bundle = new BundleFactory().createViewModeBundle();
			// A commercial library switches the host using the stored view-mode flag, true when no
			// bundle comes back; every other category selects module 1.
			host.updateByLibrary(bundle == null || bundle.getBoolean("view_show_mode_key"));
		} else {
			host.onModuleSelected(1);
		}
	}

	public final void onStop() {
	}

	/** Results still on the way are dropped. */
	@Override
	public final void onDestroy() {
		// A null token removes every callback and message queued on the handler, not only those
		// this controller posted.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final void onRequestError(Exception e, String tag) {
	}
}
