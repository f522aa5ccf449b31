/*
 * Drives a download list screen that shows either finished jobs (mType 0) or in-progress jobs
 * (mType 1), tying views, adapter, download notifier and app bus to one controller. Call order is
 * registerListeners, initViews, setSyncType, then setupAdapter and reloadData, because the adapter
 * needs the list view and display mode and loading needs the adapter. Store reads and writes run
 * as small task objects on a private HandlerThread, and view changes go back through
 * runOnUiThread. The tasks and the UI-side delete and event handlers share the lock object. Edit
 * mode adds checkboxes, select-all and bulk delete.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.selvevel.download.event.DownloadEvent;
import org.selvevel.download.event.DownloadListener;
import org.selvevel.download.event.DownloadNotifier;
import org.selvevel.download.job.model.DownloadJob;
import org.selvevel.download.job.model.FileDownloadJob;
import renterix.me.media.model.FileItem;
import renterix.me.data.model.VideoItem;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.download.service.VmsDownloadService;
import renterix.me.vms.lib.store.DownloadStore;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.DownloadAdapter;
import renterix.me.vms.ui.adapter.DownloadViewHolder;
import renterix.me.vms.ui.adapter.ItemActionListener;
import renterix.me.vms.ui.fragment.MobileSyncFragment;
import renterix.me.vms.ui.fragment.MobileSyncedFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class MobileSyncController extends AbstractController implements
		View.OnClickListener, AdapterView.OnItemClickListener, DownloadListener, MessageListener,
		ItemActionListener {

	//判断当前编辑模式是
	public static int MODE_NORMAL = 0;
	/**
	 * MODE_NORMAL and MODE_EDIT are the only two values switchEditMode puts in currentMode.
	 */
	public static int MODE_EDIT = 1;

	/**
	 * Monitor shared by the UI-thread delete and download-event handlers and by the worker tasks,
	 * so adapter list edits and store writes from the two threads do not interleave.
	 */
	Object lock = new Object();

	private RelativeLayout sdcardLayout;
	private TextView sdcardText;
	private View promptView;
	private TextView noResourceText;
	private ImageView noResourceImage;
	ListView listView;
	private LinearLayout loadingLayout, bottomLayout;
	DownloadAdapter adapter;
	
	/**
	 * Selects the list: 0 loads the store's downloaded jobs and plays a row on tap, 1 loads jobs
	 * still downloading and shows live progress; set through setSyncType.
	 */
	int mType;
	private ImageButton deleteButton, checkAllButton;
	private TextView deleteText, checkAllText;
	/**
	 * Static and set by setEditButton; switchEditMode and the bulk delete call it directly, so it
	 * must be set before edit mode is used.
	 */
	private static ImageButton editButton;
	public int currentMode = MODE_NORMAL;
	/**
	 * Instance initializers run after the superclass constructor returns, so activity here is
	 * whatever that constructor stored.
	 */
	DownloadStore dataManager = DownloadRecordStore.getInstance(activity.getApplicationContext());
	/**
	 * Static listener told whether the current list has content; showEmptyView and hideEmptyView
	 * call it, so setSwitcher must run before either.
	 */
	public static SyncListener switcher;
	/**
	 * Handler on the "down" HandlerThread; tasks posted here run one at a time, in post order, off
	 * the UI thread.
	 */
	private Handler workHandler;
	View wifiPromptView;

	public MobileSyncController(FragmentActivity activity, Handler handler) {
		super(activity, handler);

		// The thread is started before getLooper, which blocks until the thread's looper exists.
		HandlerThread ht = new HandlerThread("down");
		ht.start();
		Looper looper = ht.getLooper();
		workHandler = new Handler(looper);

	}

	/**
	 * Pairs with unregisterListeners; while registered, download events reach onDownloadEvent and
	 * bus events reach onEvent.
	 */
	public final void registerListeners() {
		//Must add to list
		DownloadNotifier.getInstance().addListener(this);
		VMSApp.getInstance().addCallback(this);
	}

	/**
	 * Must run before setupAdapter and any view-toggling call, since those use the fields filled
	 * here.
	 */
	public final void initViews(View view) {
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_id);
		listView = (ListView) view.findViewById(R.id.listview);
		sdcardLayout = (RelativeLayout) view.findViewById(R.id.tv_sdcard_layout);
		sdcardText = (TextView) view.findViewById(R.id.tv_sdcard);

		loadingLayout.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);

		promptView = view.findViewById(R.id.prompt_id_rl);
		noResourceText = (TextView) view.findViewById(R.id.tv_noresource_prompt);
		noResourceImage = (ImageView) view.findViewById(R.id.tv_noresource_prompt_im);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
		deleteButton = (ImageButton) view.findViewById(R.id.btn_delete);
		checkAllButton = (ImageButton) view.findViewById(R.id.btn_check_all);
		deleteText = (TextView) view.findViewById(R.id.btn_delete_tv);
		checkAllText = (TextView) view.findViewById(R.id.btn_check_all_tv);
		// The tag is the select-all state read by onClick: "All" means the next press checks every
		// row, "Cancel" means it unchecks them.
		checkAllButton.setTag("All");

		deleteButton.setOnClickListener(this);
		checkAllButton.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		checkAllText.setOnClickListener(this);

		wifiPromptView = (View) view.findViewById(R.id.view_wifi_prompt);
		wifiPromptView.setOnClickListener(this);

	}

	public static void setEditButton(ImageButton button) {
		editButton = button;
	}

	/**
	 * Needs initViews (for sdcardText and listView) and setSyncType first; mType is passed to the
	 * adapter only here.
	 */
	public final void setupAdapter() {
		updateFreeSpace();
		adapter = new DownloadAdapter(activity);
		adapter.setTaskManager(this);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		adapter.setItemListener(this);
		adapter.resetItemWidth();
		adapter.setDisplayMode(mType);
	}
	
	final void updateFreeSpace() {
		// Free space is read from the directory stored under the "downloads" preference;
		// File.getFreeSpace gives 0 when the path names no partition.
		File external = new File(PrefsHelper.getString("downloads", ""));
		long downloadSize = external.getFreeSpace();
		sdcardText.setText(resources.getString(R.string.available_space) + FileUtils.formatSize(downloadSize));
	}

	/**
	 * Loading is asynchronous: LoadDataTask queries the store on workHandler and replaces the
	 * adapter's items on the UI thread later.
	 */
	public final void reloadData() {
		workHandler.post(new LoadDataTask(this));
	}

	@Override
	public final void onRequestError(Exception ex, String tag) {

	}

	/**
	 * Posts the notify to the UI thread, which is why the worker tasks call this instead of
	 * notifying the adapter themselves.
	 */
	public final void refreshAdapter() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Edit mode only changes selection. In normal mode, only the finished list (type 0) acts on a
	 * tap; type 1 taps do nothing here.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (currentMode == MODE_EDIT) {
			DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
			CheckBox checkBox = holder.checkBox;
			LinearLayout itemLayout = holder.layout;
			// Toggling the box first lets its new state drive the row highlight, the adapter's
			// checked map and both bottom buttons.
			checkBox.toggle();
			itemLayout.setSelected(checkBox.isChecked());
			adapter.setChecked(position, checkBox.isChecked());
			updateDeleteButton(adapter.hasChecked());
			updateSelectAllButton(adapter.isAllChecked());
		} else {
			switch (mType) {
			case 0:
				List<FileDownloadJob> downloadView = adapter.getItems();
				String filePath = downloadView.get(position).getEntry().getFilePath();
				String videoName = downloadView.get(position).getEntry().getName();
				List<VideoItem> videoList = new ArrayList<VideoItem>();
								
				// Every finished row becomes a playlist entry carrying its name and path, so the
				// player gets the whole list and starts at the tapped position.
				for (int i = 0; downloadView != null && i < downloadView.size(); i++) {
					String temppath = downloadView.get(i).getEntry().getFilePath();
					String url = downloadView.get(i).getEntry().getName();
					VideoItem audioItem = new VideoItem();
					audioItem.setName(url);
					FileItem fileItem = new FileItem();
					fileItem.setName(url);
					fileItem.setPath(temppath);
					audioItem.setFileItem(fileItem);
					videoList.add(audioItem);
				}
				
				// The playlist goes through the app singleton, while the bundle carries only the
				// chosen file, its index and the count; tapping the third of five rows sends
				// play_index 2 and play_total 5.
				VMSApp.getInstance().setDevices(videoList);
				
				Intent intent = new Intent(activity, VideoPlayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("video.selvevel.play.file", filePath);
				bundle.putString("video.play.name", videoName);
				bundle.putInt("play_index", position);
				bundle.putInt("play_total", downloadView.size());
				bundle.putInt("video.play.type", 8);
				intent.putExtras(bundle);

				PrefsHelper.putString("directory_play_key", filePath);
				activity.startActivity(intent);
				break;
			}
		}

	}

	/**
	 * Must pair with registerListeners so the notifier and the app stop calling this controller.
	 */
	public final void unregisterListeners() {
		//Must remove from list
		DownloadNotifier.getInstance().removeListener(this);
		VMSApp.getInstance().removeCallback(this);

		// Drops the prompt image that showEmptyView decoded, then asks for a garbage collection.
		if (noResourceImage != null) {
			noResourceImage.setImageResource(0);
			Runtime.getRuntime().gc();
		}

	}

	/**
	 * Type 1 removes the row under lock on the calling thread; type 0 defers everything to
	 * DeleteItemTask; other types do nothing.
	 */
	@Override
	public final void onItemDelete(int position) {
		switch (mType) {
		case 1:
			synchronized (lock) {
				List<FileDownloadJob> downloadingView = adapter.getItems();
				// The bounds check ignores stale positions, e.g. a delete for position 4 after the
				// list has shrunk to 4 rows.
				if (downloadingView != null && position < downloadingView.size()) {

					// The job is captured before removal so its path and record are still usable
					// after the row is gone.
					FileDownloadJob item = downloadingView.get(position);
					adapter.getItems().remove(position);
					adapter.notifyDataSetChanged();
					List<FileDownloadJob> adapterList = adapter.getItems();
					if (adapterList == null || adapterList.size() == 0) {
						showEmptyView();
					}
					// The row leaves the list at once; the service stops the job and deletes its
					// record, as for the bulk delete.
					Intent intent = new Intent(activity, VmsDownloadService.class);
					intent.setAction("continue_to_download_all_del");
					// Deleting the row for path P sends downloadingList_entry = [P], the list form
					// the service action takes.
					intent.putExtra("downloadingList_entry", new ArrayList<String>(Arrays.asList(item.getEntry().getFilePath())));
					activity.startService(intent);
					// The store write is queued on workHandler behind any earlier tasks;
					// UpdateJobTask saves the job instead of deleting its record.
					workHandler.post(new UpdateJobTask(this, item));


				}
			}
			break;
		case 0:
			// For finished downloads, the store delete runs on the worker thread and the list
			// removal is posted back to the UI thread.
			workHandler.post(new DeleteItemTask(this, position));
			break;
		}
	}

	/**
	 * Reached from DeleteItemTask on the worker thread with lock already held; the method also
	 * synchronizes on the controller itself.
	 */
	final synchronized void deleteItem(int position) {
		List<FileDownloadJob> downloadingView = adapter.getItems();
		if (downloadingView != null && position < downloadingView.size()) {

			final FileDownloadJob item = downloadingView.get(position);
			// The store delete happens here, off the UI thread; the list removal is posted because
			// the adapter's list is otherwise changed on the UI thread.
			dataManager.delete(item);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Removal is by the captured job, not by position, so rows shifted by other
					// deletes in the meantime do not make the wrong row go.
					adapter.getItems().remove(item);
					adapter.notifyDataSetChanged();
				}
			});

			refreshAdapter();
		}
	}

	/**
	 * Called from RemoveJobTask for finished lists: deletes the stored record, then posts a list
	 * refresh.
	 */
	final synchronized void deleteJob(FileDownloadJob job) {
		dataManager.delete(job);
		refreshAdapter();
	}

	/**
	 * Writes the job back to the store; RemoveJobTask and UpdateJobTask use it for in-progress
	 * lists.
	 */
	final synchronized void updateJob(FileDownloadJob job) {
		dataManager.update(job);
	}

	/**
	 * Must be called before setupAdapter and reloadData, which both read mType.
	 */
	public final void setSyncType(int type) {
		mType = type;
	}

	/**
	 * Shows the no-file prompt and tells switcher the current fragment has no content; types other
	 * than 0 and 1 change only the views.
	 */
	public final void showEmptyView() {
		listView.setVisibility(View.INVISIBLE);
		promptView.setVisibility(View.VISIBLE);
		noResourceText.setText(R.string.download_no_file);
		// A new bitmap is decoded on each call; unregisterListeners clears it.
		Bitmap newImage = BitmapUtils.decodeResource(activity, R.drawable.icon_prompt_download);
		noResourceImage.setImageBitmap(newImage);

		Logger.debug("MobileSyncController mType==" + mType);
		if (mType == 0) {
			switcher.onContentChanged(false, MobileSyncedFragment.class.getName());
			Logger.debug("MobileSyncController mType==" + mType + "MobileSyncedFragment");
		} else if (mType == 1) {
			switcher.onContentChanged(false, MobileSyncFragment.class.getName());
			Logger.debug("MobileSyncController mType==" + mType + "MobileSyncFragment");
		}
	}

	/**
	 * Mirror of showEmptyView: list visible, prompt gone, switcher told there is content.
	 */
	public final void hideEmptyView() {
		listView.setVisibility(View.VISIBLE);
		promptView.setVisibility(View.GONE);
		if (mType == 1) {
			switcher.onContentChanged(true, MobileSyncFragment.class.getName());
		} else if (mType == 0) {
			switcher.onContentChanged(true, MobileSyncedFragment.class.getName());
		}
	}

	/**
	 * Chooses the service action from the row's status: 0, 2, 3 and 9 send continue_to_download, 1
	 * and 5 send pause_to_downlaod, and any other status sends nothing.
	 */
	@Override
	public final void onItemToggle(int position) {
		List<FileDownloadJob> list = adapter.getItems();
		// An empty or missing list ignores the toggle.
		if (list != null && list.size() > 0) {

			switch (list.get(position).getStatus()) {
			case 0:
			case 2:
			case 3:
			case 9:
				Intent intent = new Intent(activity, VmsDownloadService.class);
				intent.setAction("continue_to_download");
				intent.putExtra("downloading_entry", ((FileDownloadJob) adapter.getItems().get(position)).getEntry());
				activity.startService(intent);
				break;
			case 1:
			case 5:
				Intent pauseIntent = new Intent(activity, VmsDownloadService.class);
				pauseIntent.setAction("pause_to_downlaod");
				pauseIntent.putExtra("downloading_entry", ((FileDownloadJob) adapter.getItems().get(position)).getEntry());
				activity.startService(pauseIntent);
				break;
			}
		}
	}

	/**
	 * Holds lock for the whole switch so event handling does not overlap the worker tasks' store
	 * writes.
	 */
	@Override
	public final void onDownloadEvent(DownloadEvent videoItem) {

		String action = videoItem.getAction();
		synchronized (lock) {

			switch (mType) {

			case 0:
				// A finished list handles only download_success: it reloads from the store and
				// redraws the free-space text.
				if ("download_success".equals(action)) {
					reloadData();
					updateFreeSpace();
				}
				break;
			case 1:
				// Progress-style events repaint just that job's row in place through
				// RefreshItemTask instead of reloading the whole list.
				if ("update_download".equals(action) || "waiting_failed".equals(action) || "start_download".equals(action)) {
					DownloadJob syncItem = (DownloadJob) videoItem.getData();
					// Only FileDownloadJob payloads are passed on, since RefreshItemTask casts its
					// job to that type.
					if (syncItem instanceof FileDownloadJob) {
						activity.runOnUiThread(new RefreshItemTask(this, syncItem));
					}
				} else if ("download_success".equals(action)) {
					// On success the in-progress list is re-read from the store.
					reloadData();
					refreshAdapter();
					Logger.debug("MobileSyncController DOWNLOAD_SUCCESS mAdapter.getList().size=" + adapter.getItems().size());
				} else if ("delete_download".equals(action)) {
					refreshAdapter();
				}
				break;

			}
		}

	}

	@Override
	public final void onEvent(BusEvent eventRenterix) {
		// The first two event names show the wifi prompt, only on the in-progress list; the other
		// two hide it on either list.
		String type = eventRenterix.getName();
		if ("resfresh.not.networK".equals(type) || "refresh.no.wifi.network".equals(type) ) {
			if (mType == 1 && wifiPromptView != null) {
				wifiPromptView.setVisibility(View.VISIBLE);
			}
		} else if ("resfresh.connect.networK".equals(type) || "refresh.login.success.load.data".equals(type)) {
			if (wifiPromptView != null) {
				wifiPromptView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Besides the base toast handling, hides the wifi prompt once wifi is connected.
	 */
	@Override
	public final void enableToast() {
		super.enableToast();
		if (NetworkUtils.isWifiConnected(activity) && wifiPromptView != null) {
			wifiPromptView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void disableToast() {
		super.disableToast();
	}

	/**
	 * Flips the mode, then reloads so the rows are rebuilt from the store in the new mode.
	 */
	public final void toggleEditView() {
		Logger.debug("MobileSyncController showJudgeEditView()");
		switchEditMode();
		reloadData();

	}

	private void switchEditMode() {
		// MODE_NORMAL (0) becomes MODE_EDIT (1) and back; leaving edit mode also clears every
		// check so the next edit session starts empty.
		currentMode = currentMode == MODE_NORMAL ? MODE_EDIT : MODE_NORMAL;
		if (adapter != null) {
			adapter.setMultiMode(currentMode != MODE_NORMAL);
			if (currentMode == MODE_NORMAL) {
				adapter.clearChecked();
				updateSelectAllButton(false);
			}
			adapter.notifyDataSetChanged();
		}

		// Edit mode swaps the free-space bar for the delete and select-all bar.
		bottomLayout.setVisibility(currentMode == MODE_NORMAL ? View.GONE : View.VISIBLE);
		sdcardLayout.setVisibility(currentMode != MODE_NORMAL ? View.GONE : View.VISIBLE);
		// Requires setupAdapter to have run before the mode is switched.
		updateDeleteButton(adapter.hasChecked());
		// The icon follows isShown, which is true only when the bar and all its ancestors are
		// visible.
		editButton.setImageResource(bottomLayout.isShown() ? R.drawable.menu_child_choosed_nomal : R.drawable.icon_edit);
		editButton.setEnabled(true);
	}

	public final void handleBack() {
		// Back first leaves edit mode; only in normal mode does it close the activity.
		if (currentMode == MODE_EDIT) {
			switchEditMode();
		} else {
			activity.finish();
		}
	}

	/**
	 * Keeps the tag in step with the icon and label, since onClick picks the select-all direction
	 * from the tag alone.
	 */
	private void updateSelectAllButton(boolean allChecked) {
		checkAllButton.setImageResource(allChecked ? R.drawable.listitem_edit_cancel_selectall : R.drawable.listitem_edit_selectall);
		checkAllText.setEnabled(true);
		checkAllText.setText(allChecked ? R.string.all_cancel : R.string.all_select);
		checkAllButton.setTag(allChecked ? "Cancel" : "All");
	}

	/**
	 * Enabled and dark only when at least one row is checked; the label text is set again on each
	 * call.
	 */
	private void updateDeleteButton(boolean hasChecked) {
		deleteButton.setEnabled(hasChecked);
		deleteText.setEnabled(hasChecked);
		deleteButton.setImageResource(hasChecked ? R.drawable.listitem_edit_delete : R.drawable.icon_delete_grayed);
		deleteText.setText(activity.getResources().getString(R.string.delete));
		deleteText.setTextColor(hasChecked ? activity.getResources().getColor(R.color.c_666666) : activity.getResources().getColor(R.color.c_c9c9c9));

	}

	@Override
	public final void onClick(View view) {

		int id = view.getId();
		switch (id) {
		case R.id.btn_check_all:
		case R.id.btn_check_all_tv:
			List<FileDownloadJob> list = adapter.getItems();
			// Any tag other than "All" or "Cancel" leaves isCheck false, so the rows are unchecked
			// without changing the buttons.
			String tag = (String) checkAllButton.getTag();
			boolean isCheck = false;
			if ("All".equals(tag)) {
				checkAllButton.setTag("Cancel");
				isCheck = true;
				checkAllButton.setImageResource(R.drawable.listitem_edit_cancel_selectall);
				checkAllText.setText(R.string.all_cancel);
				updateDeleteButton(true);
			} else if ("Cancel".equals(tag)) {
				checkAllButton.setTag("All");
				isCheck = false;
				checkAllButton.setImageResource(R.drawable.listitem_edit_selectall);
				checkAllText.setText(R.string.all_select);
				updateDeleteButton(false);
			}

			// Every position from 0 to size-1 gets the same state; with 3 rows and tag "All",
			// positions 0, 1 and 2 are checked.
			for (int i = 0; i < list.size(); i++) {
				adapter.setChecked(i, isCheck);
			}
			adapter.notifyDataSetChanged();
			break;

		case R.id.btn_delete:
		case R.id.btn_delete_tv:
			// Checked positions refer to the list before any removal, so a snapshot copy is taken
			// first.
			Map<Integer, Boolean> states = adapter.getCheckedStates();
			List<FileDownloadJob> items = adapter.getItems();
			List<FileDownloadJob> adapterList;
			List<FileDownloadJob> tempList = new ArrayList<FileDownloadJob>();
			tempList.addAll(items);

			// For in-progress jobs, one service intent carries the paths of all checked rows.
			if (mType == 1) {
				ArrayList<String> downloadList = new ArrayList<String>();
				for (int position : states.keySet()) {
					if (states.get(position)) {
						FileDownloadJob entry = tempList.get(position);
						String fileId = entry.getEntry().getFilePath();
						downloadList.add(fileId);
					}
				}
				Intent intent = new Intent(activity, VmsDownloadService.class);
				intent.setAction("continue_to_download_all_del");
				intent.putExtra("downloadingList_entry", downloadList);
				activity.startService(intent);
			}
			// Each checked job is looked up in the snapshot and removed from the live list by
			// identity, so earlier removals cannot shift later positions; with rows A to E and
			// positions 1 and 3 checked, B and D go whatever order the map yields.
			for (int position : states.keySet()) {
				if (states.get(position)) {
					FileDownloadJob entry = tempList.get(position);
					items.remove(entry);
					adapter.notifyDataSetChanged();
					// Store work for each removed job is queued in order on workHandler;
					// RemoveJobTask chooses update or delete by mType.
					workHandler.post(new RemoveJobTask(this, entry));

				}
			}
			adapterList = adapter.getItems();
			// The delete bar is only visible in edit mode, so switchEditMode returns to normal and
			// clears the checks.
			switchEditMode();
			bottomLayout.setVisibility(View.GONE);
			sdcardLayout.setVisibility(View.VISIBLE);

			// With no rows left, the edit button is grayed and disabled.
			if (adapterList == null || adapterList.size() == 0) {
				showEmptyView();
				editButton.setImageResource(R.drawable.icon_edit_grayed);
				editButton.setEnabled(false);
			}
			break;

		case R.id.view_wifi_prompt:
			NetworkUtils.openWifiSettings(activity);
			break;
		}

	}

	/**
	 * Static, so it is shared by every controller instance; set it before showEmptyView or
	 * hideEmptyView runs.
	 */
	public static void setSwitcher(SyncListener switcher) {
		MobileSyncController.switcher = switcher;
	}

}
