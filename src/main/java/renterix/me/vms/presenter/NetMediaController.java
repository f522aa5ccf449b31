/*
 * Drives a screen listing saved network media items: it fills a NetMediaAdapter from the request
 * helper, plays an item on tap, and deletes items either one at a time from a long-press dialog or
 * in bulk through an edit mode with check boxes. bindViews and setEditButton must run before
 * loadData, toggleEditMode or any click handler, because the callbacks and toggles all touch the
 * views they store. Removal goes through the helper's removeFile, whose callback drops the item
 * from the adapter and switches to the empty-state layout once none remain. The edit mode is a
 * static field, so every instance reads and writes the same value.
 */
package renterix.me.vms.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.selvevel.lib.ftp.FtpConnectionManager;
import org.selvevel.lib.smb.SmbConnectionManager;

import renterix.me.data.model.NetMediaItem;
import renterix.me.core.model.ServerInfo;
import renterix.me.vms.dialog.ConfirmCallback;
import renterix.me.vms.dialog.ConfirmDialog;
import renterix.me.vms.lib.request.core.ClientRequestHelper;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.NetMediaAdapter;
import renterix.me.vms.ui.adapter.NetMediaHolder;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class NetMediaController extends AbstractController implements
		View.OnClickListener, View.OnCreateContextMenuListener,
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Values compared against mode: in MODE_NORMAL a tapped row is played, in MODE_EDIT a tapped
	 * row toggles its check box.
	 */
	public static int MODE_NORMAL = 0;
	public static int MODE_EDIT = 1;

	/**
	 * Static, so the current mode is shared by every instance and outlives a single controller; it
	 * starts in normal mode.
	 */
	public static int mode = MODE_NORMAL;

	ListView listView;
	NetMediaAdapter adapter;
	LinearLayout bottomLayout;
	LinearLayout noCollectLayout;
	ImageButton editButton;
	ImageView promptImage2;

	/**
	 * Performs the list, remove and server-info requests; it is created with this controller as
	 * its listener, and enableToast installs it again.
	 */
	private ClientRequestHelper executor;
	private ImageButton deleteButton;
	private ImageButton checkAllButton;
	private TextView deleteTextView;
	private TextView checkAllTextView;

	public NetMediaController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		executor = ServiceFactory.createRequestHelper(activity.getApplicationContext(), this);
		adapter = new NetMediaAdapter(activity);

	}

	public final void setEditButton(final ImageButton editButton) {
		this.editButton = editButton;
	}

	/**
	 * The position must lie within the adapter's current list, or get throws.
	 */
	public final void deleteItemAt(final int position) {
		NetMediaItem item = adapter.getItems().get(position);
		deleteItem(item);
	}

	/**
	 * The item leaves the adapter only when the removeFile callback runs, not at call time; the
	 * Boolean result is not read, so the row is dropped whenever the callback runs.
	 */
	private void deleteItem(final NetMediaItem item) {
		executor.removeFile(new ResultCallback<Boolean>() {
			@Override
			public void run() {
				if (adapter != null) {
					adapter.getItems().remove(item);
					adapter.notifyDataSetChanged();
					// With no items left, the edit button is greyed and made unclickable, and the
					// empty-state layout replaces the bottom bar.
					if (adapter.getItems().size() == 0) {
						editButton.setImageResource(R.drawable.icon_edit_grayed);
						editButton.setClickable(false);
						bottomLayout.setVisibility(View.GONE);
						noCollectLayout.setVisibility(View.VISIBLE);
					}
				}

			}
		}, item);
	}

	/**
	 * The list arrives asynchronously; listView, editButton, bottomLayout, noCollectLayout and
	 * promptImage2 must already be set when the callback runs.
	 */
	public final void loadData() {
		executor.loadList(new ResultCallback<List<NetMediaItem>>() {
			@Override
			public final void run() {
				super.run();
				adapter.setItems(result, true);
				listView.setAdapter(adapter);
				// A null or empty result shows the empty-state layout with a decoded prompt image
				// and disables editing; any other result hides it and enables the edit button.
				if (result == null || result.size() == 0) {
					editButton.setImageResource(R.drawable.icon_edit_grayed);
					editButton.setClickable(false);
					bottomLayout.setVisibility(View.GONE);
					noCollectLayout.setVisibility(View.VISIBLE);
					Bitmap bmp = BitmapUtils
							.decodeResource(activity,
									R.drawable.icon_prompt_download);
					promptImage2.setImageBitmap(bmp);
				} else {
					noCollectLayout.setVisibility(View.GONE);
					editButton.setImageResource(R.drawable.icon_edit);
					editButton.setClickable(true);
				}
			}
		});
	}

	@Override
	public final void enableToast() {
		if (executor != null) {
			executor.setListener(this);
		}
	}

	@Override
	public final void disableToast() {
		// do nothing
	}

	@Override
	public final void onRequestError(final Exception e, final String message) {
	}

	/**
	 * Clears the image that loadData decodes into the prompt view; nothing happens if bindViews
	 * has not run yet.
	 */
	public final void releaseImage() {
		if (promptImage2 != null) {
			promptImage2.setImageResource(0);
			// 释放内存
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Flips between normal and edit mode. Returning to normal clears every check and resets the
	 * select-all control to its "All" state; the bottom bar shows only in edit mode, delete is
	 * enabled only while something is checked, and the edit icon follows the bar.
	 */
	public final void toggleEditMode() {
		mode = mode == MODE_NORMAL ? MODE_EDIT : MODE_NORMAL;
		if (adapter != null) {
			adapter.setMultiMode(mode != MODE_NORMAL);
			if (mode == MODE_NORMAL) {
				adapter.clearChecked();
				updateCheckAllState(false);
			}
			adapter.notifyDataSetChanged();
		}
		bottomLayout.setVisibility(mode == MODE_NORMAL ? View.GONE
				: View.VISIBLE);
		updateDeleteState(adapter.hasChecked());
		// isShown also needs every ancestor to be visible, so the icon follows the bar's on-screen
		// state, not only the visibility set just above.
		editButton
				.setImageResource(bottomLayout.isShown() ? R.drawable.menu_child_choosed_nomal
						: R.drawable.icon_edit);
	}

	@Override
	public final void onCreateContextMenu(final ContextMenu menu,
			final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, R.id.menu_delete_id, 0, R.string.delete);
	}

	/**
	 * Looks up the views in the inflated layout and routes list taps and bottom-bar clicks to this
	 * controller. The select-all tag starts at "All"; onClick and updateCheckAllState use it as
	 * the toggle state.
	 */
	public final void bindViews(final View convertView) {
		listView = (ListView) convertView
				.findViewById(R.id.net_media_listview_id);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		bottomLayout = (LinearLayout) convertView
				.findViewById(R.id.bottom_layout);
		noCollectLayout = (LinearLayout) convertView
				.findViewById(R.id.no_collect_layout);
		deleteButton = (ImageButton) convertView.findViewById(R.id.btn_delete);
		checkAllButton = (ImageButton) convertView
				.findViewById(R.id.btn_check_all);
		deleteTextView = (TextView) convertView
				.findViewById(R.id.btn_delete_tv);
		checkAllTextView = (TextView) convertView
				.findViewById(R.id.btn_check_all_tv);
		checkAllButton.setTag("All");
		deleteButton.setOnClickListener(this);
		checkAllButton.setOnClickListener(this);
		deleteTextView.setOnClickListener(this);
		checkAllTextView.setOnClickListener(this);
		promptImage2 = (ImageView) convertView
				.findViewById(R.id.newmedia_prom_im);
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, long id) {
		if (mode == MODE_EDIT) {
			// The holder stored as the row's tag gives the check box; its new state is copied to
			// the row's selected look and to the adapter, then both bottom-bar controls are
			// recomputed, e.g. checking the last unchecked row flips select-all to "Cancel".
			NetMediaHolder holder = (NetMediaHolder) view.getTag();
			CheckBox checkBox = holder.checkbox;
			LinearLayout itemLayout = holder.layout;
			checkBox.toggle();
			itemLayout.setSelected(checkBox.isChecked());
			adapter.setChecked(position, checkBox.isChecked());
			updateDeleteState(adapter.hasChecked());
			updateCheckAllState(adapter.isAllChecked());
		} else {
			// smb and ftp items get a fresh URL from the server's stored credentials. If no server
			// info comes back, the saved file URL is used. Items whose protocol is "SelveVel" are
			// not played from here.
			final NetMediaItem item = adapter.getItems().get(position);
			String protocol = item.getProtocol();
			final String fileUrl = item.getFileUrl();
			final String fileName = item.getFileName();
			final String pathSuffix = item.getPathSuffix();
			String serverName = item.getServerName();
			item.prepare();
			if ("smb".equals(protocol) || "ftp".equals(protocol)) {
				// The host of the saved URL selects which stored server's details are requested.
				String targetHost = Uri.parse(fileUrl).getHost();
				executor.requestServerInfo(new ResultCallback<ServerInfo>() {
					@Override
					public void run() {
						if (result != null) {

							String ip = result.getHost();
							String username = result.getUser();
							String password = result.getPassword();
							String shareName = result.getPath();
							String prefixProtocol = result.getProtocol();
							Integer port = result.getPort();
							result.resetSession();
							if ("smb".equals(prefixProtocol)) {
								SmbConnectionManager.init();
								// The SMB port falls back to -1 when none is stored, while the FTP
								// branch passes the port as it is; the item's path suffix is
								// appended to the rebuilt prefix. A stored protocol that is
								// neither smb nor ftp starts no playback.
								String prefix = SmbConnectionManager.getUrlPrefix(
										username, password, shareName, ip,
										port == null ? -1 : port);
								playFile(prefix + pathSuffix, fileName);
							} else if ("ftp".equals(prefixProtocol)) {
								FtpConnectionManager.init();
								String prefix = 
										FtpConnectionManager
												.getUrlPrefix(username,
														password, ip, port);
								playFile(prefix + pathSuffix, fileName);
							}
						} else {
							playFile(fileUrl, fileName);
						}
					}
				}, targetHost);
			}else if (!"SelveVel".equals(protocol)){
				playFile(fileUrl, fileName);
			}
		}
	}

	@Override
	public final void onClick(final View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_check_all:
		case R.id.btn_check_all_tv: {
			// The select-all tag sets the direction: "All" checks every row and flips the control
			// to "Cancel", and "Cancel" unchecks every row and flips it back. Any other tag leaves
			// selectAll false, so every row is unchecked.
			List<NetMediaItem> items = adapter.getItems();
			String tag = (String) checkAllButton.getTag();
			boolean selectAll = false;
			if ("All".equals(tag)) {
				checkAllButton.setTag("Cancel");
				checkAllButton.setImageResource(R.drawable.listitem_edit_cancel_selectall);
				checkAllTextView.setText(R.string.all_cancel);
				updateDeleteState(true);
				selectAll = true;
			} else if ("Cancel".equals(tag)) {
				checkAllButton.setTag("All");
				checkAllButton.setImageResource(R.drawable.listitem_edit_selectall);
				checkAllTextView.setText(R.string.all_select);
				updateDeleteState(false);
				selectAll = false;
			}

			// Every index from 0 to size-1 gets the chosen state, e.g. 4 items set indexes 0 to 3.
			for (int i = 0; i < items.size(); i++) {
				adapter.setChecked(i, selectAll);
			}
			adapter.notifyDataSetChanged();
			break;
		}
		case R.id.btn_delete:
		case R.id.btn_delete_tv: {
			// Bulk deletion only runs after the user confirms the dialog.
			final ConfirmDialog dialog = new ConfirmDialog(activity,
					new ConfirmCallback() {
						@Override
						public void onConfirm() {
							Map<Integer, Boolean> checkedIds = adapter
									.getCheckedStates();
							List<NetMediaItem> items = adapter.getItems();
							// The snapshot keeps the checked indexes, which are positions from
							// before deletion, pointing at the right items while items shrinks
							// inside the loop; with rows A, B, C and indexes 0 and 2 checked,
							// originalData.get(2) is still C after A is removed.
							List<NetMediaItem> originalData = new ArrayList<NetMediaItem>();
							originalData.addAll(items);

							for (Integer index : checkedIds.keySet()) {
								// Entries whose checked state is false are skipped.
								if (checkedIds.get(index)) {
									NetMediaItem deleteItem = originalData
											.get(index);
									// deleteItem only sends the remove request, so the item is
									// also taken out of the list here to make the row disappear
									// before that request's callback.
									deleteItem(deleteItem);
									items.remove(deleteItem);
									adapter.setChecked(index, false);
									adapter.notifyDataSetChanged();

								}
							}
							adapter.clearChecked();
							// The empty-state layout is hidden here; the removeFile callback shows
							// it again if the list ends up empty.
							noCollectLayout.setVisibility(View.GONE);
							updateDeleteState(false);
						}
					});
			dialog.setButtonTexts();
			dialog.showMessage(R.string.delete_sure);
			break;
		}
		}

	}

	/**
	 * Sets the enabled state of both delete controls together with the matching icon and text
	 * colour; the label is reset to the delete string every time.
	 */
	private void updateDeleteState(final boolean enabled) {
		deleteButton.setEnabled(enabled);
		deleteTextView.setEnabled(enabled);
		deleteButton
				.setImageResource(enabled ? R.drawable.listitem_edit_delete
						: R.drawable.icon_delete_grayed);
		deleteTextView.setText(activity.getResources().getString(R.string.delete));
		deleteTextView
				.setTextColor(enabled ? (activity.getResources().getColor(R.color.c_666666)) : (activity.getResources().getColor(R.color.c_c9c9c9)));
	}

	/**
	 * Keeps the select-all icon, label and tag in step with selectAll, so the next click goes the
	 * other way; the label is always left enabled.
	 */
	private void updateCheckAllState(final boolean selectAll) {
		checkAllButton
				.setImageResource(selectAll ? R.drawable.listitem_edit_cancel_selectall : R.drawable.listitem_edit_selectall);
		checkAllTextView.setEnabled(true);
		checkAllTextView.setText(selectAll ? R.string.all_cancel : R.string.all_select);
		checkAllButton.setTag(selectAll ? "Cancel" : "All");
	}

	/**
	 * Opens a small dialog built from the encryption list layout with its encryption button and
	 * view1 hidden, leaving only delete, which removes the pressed row and closes the dialog.
	 * Returning true consumes the long press, so no item click follows it.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View typeView = inflater.inflate(R.layout.encryption_list, null);
		Button buttonEncryption = (Button) typeView
				.findViewById(R.id.button_in_encryption_list);
		buttonEncryption.setVisibility(View.GONE);
		typeView.findViewById(R.id.view1).setVisibility(View.GONE);
		Button buttonDelete = (Button) typeView
				.findViewById(R.id.button_delete);
		final Dialog typeDialog = new Dialog(activity,
				R.style.CustomProgressDialog);
		typeDialog.setContentView(typeView);
		typeDialog.setCancelable(true);
		typeDialog.show();
		buttonDelete.setOnClickListener(new EncryptionDeleteListener(position,
				typeDialog));
		return true;
	}

	/**
	 * Inner class so it can call deleteItemAt on the enclosing controller; it keeps the row
	 * position captured at long-press time.
	 */
	class EncryptionDeleteListener implements View.OnClickListener {
		private int position;
		private Dialog typeDialog;

		@Override
		public void onClick(View v) {
			deleteItemAt(position);
			typeDialog.dismiss();
		}

		public EncryptionDeleteListener(int position, Dialog typeDialog) {
			this.position = position;
			this.typeDialog = typeDialog;
		}
	}

	/**
	 * Starts the video player with the URL and a display name cut after the last "/", e.g.
	 * "movies/a.mp4" becomes "a.mp4"; the type extra is always 8.
	 */
	private void playFile(final String fileUrl, final String playName) {
		String name = playName;
		int pos = name.lastIndexOf("/");
		if (pos != -1) {
			name = name.substring(pos + 1);
		}
		Intent intent = new Intent(activity, VideoPlayActivity.class);
		Bundle data = new Bundle();
		data.putString("video.selvevel.play.file", fileUrl);
		data.putString("video.play.name", name);
		data.putInt("video.play.type", 8);
		intent.putExtras(data);
		activity.startActivity(intent);
	}

	public static void noop() {
	}
}
