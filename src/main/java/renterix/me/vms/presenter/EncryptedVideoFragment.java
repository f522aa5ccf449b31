/*
 * Shows the list of encrypted videos. initViews binds the views and starts an asynchronous load,
 * and EncryptedListCallback fills the adapter when it completes. A tap plays the video, or offers
 * to handle a file that no longer exists. A long press opens a dialog whose two buttons hand the
 * item to EncryptedItemClickListener or DeleteFolderClickListener. Those helpers read the
 * package-private fields videoLoader, listView, adapter and originalCount directly, and
 * finishIfChanged compares the current item count with originalCount when the screen closes.
 */
package renterix.me.vms.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import renterix.me.data.model.VideoItem;
import renterix.me.phone.VMSApp;
import renterix.me.vms.local.LocalVideoManager;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.local.LocalRequestFactory;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.LocalVideoAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class EncryptedVideoFragment extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	LocalVideoManager videoLoader;
	ListView listView;
	LocalVideoAdapter adapter;
	/**
	 * Item count from the first load; zero when nothing was loaded.
	 */
	int originalCount;

	public EncryptedVideoFragment(FragmentActivity activity, Handler handler) {
	        super(activity, handler);

		// Created in the constructor, before initViews, because initViews starts a load through it
		// right away.
		videoLoader = LocalRequestFactory.createVideoManager(activity.getApplicationContext(), this);
		adapter = new LocalVideoAdapter(activity);
		adapter.setDataAdapter(this);
	}

	public final void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.video_lv_id);
		promptLayout = (LinearLayout) view.findViewById(R.id.prompt_id);
		loadingView = (LinearLayout) view.findViewById(R.id.loading_id);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		adapter.setListView(listView);
		// The load starts only after listView is found, since its callback sets the adapter on
		// listView.
		videoLoader.loadEncryptedVideos(new EncryptedListCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		final List<VideoItem> devices = adapter.getItems();
		final VideoItem item = devices.get(position);
		final String path = item.getFile().getPath();
		int num = devices.size();
		File file = new File(path);
		// For a missing file, MissingFileConfirmListener gets the list, item and path so it can
		// act on the entry.
		if (!file.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false).setMessage(R.string.no_path_exit)
					.setPositiveButton(R.string.yes, new MissingFileConfirmListener(this, devices, item, path))
					.setNegativeButton(R.string.no, new MissingFileCancelListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			final String videoName = item.getName();
			if (adapter != null) {
				List<VideoItem> items = adapter.getItems();
				// The whole current list becomes the app-wide play queue so the player can move
				// through it; clearPlayQueue empties that queue by setting null.
				VMSApp.getInstance().setDevices(items);
			}

			Intent intent = new Intent(activity, VideoPlayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("video.selvevel.play.file", path);
			bundle.putString("video.play.name", videoName);
			// play_index and play_total place the chosen video in that queue; tapping the third of
			// five items sends 2 and 5.
			bundle.putInt("play_index", position);
			bundle.putInt("play_total", num);
			bundle.putInt("video.play.type", 8);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

	}

	@Override
	public void onDestroy() {
		if (videoLoader != null) {
			videoLoader.cancelRequests(this);
		}
	}

	@Override
	public void onResume() {

	}

	public static void clearPlayQueue() {
		VMSApp.getInstance().setDevices(null);
	}

	@Override
	public void onRequestError(Exception e, String s) {

	}

	@Override
	public void onClick(View v) {

	}

	public final void reloadList(String dir) {
		// The callback is a bare ResultCallback, so the outcome of removing the record is ignored.
		videoLoader.removeRecord(new ResultCallback<>(), dir);
	}

	public final void finishIfChanged() {
		List<VideoItem> items = adapter.getItems();
		int current = (items == null) ? 0 : items.size();
		// Example: 4 items loaded and one removed leaves 3, so the activity gets result code 5
		// before finishing. If the first load was empty, no result code is set even when the count
		// changed.
		if (originalCount != 0 && originalCount != current) {
			activity.setResult(5);
			activity.finish();
		} else {
			activity.finish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Both dialog listeners receive this same list object and remove from it themselves, then
		// notify the adapter.
		final List<VideoItem> list = adapter.getItems();

		final VideoItem item = list.get(position);
		final String path = item.getFile().getPath();
		View contentView = LayoutInflater.from(activity).inflate(R.layout.encryption_list, null);
		Button common_btn = (Button) contentView.findViewById(R.id.button_in_encryption_list);
		Button delete_btn = (Button) contentView.findViewById(R.id.button_delete);

		common_btn.setText(activity.getResources().getString(R.string.out_encryption_list));
		final Dialog dialog = new Dialog(activity, R.style.CustomProgressDialog);
		dialog.setContentView(contentView);
		dialog.setCancelable(true);
		dialog.show();

		common_btn.setOnClickListener(new EncryptedItemClickListener(this, path, list, item, position, dialog));
		delete_btn.setOnClickListener(new DeleteFolderClickListener(this, path, list, item, dialog));

		// Returning true consumes the long press, so onItemClick does not also run.
		return true;
	}

	public static void onStartStub() {

	}
	public static void onStopStub() {

	}


}
