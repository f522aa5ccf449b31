/*
 * Lists one local folder's videos and acts on them. loadDirectory asks LocalLoader for the folder,
 * passing a DirectoriesLoadedTask. A tap plays the file and hands the whole list to the app as a
 * playlist, and an edit mode adds checkboxes, select-all and batch delete. A long press in normal
 * mode opens a menu to encrypt or delete one file, and encryption is started through
 * onPasswordSet. finishWithResult reports itemCount and currentPath to the caller only when no
 * folder load is in progress. Bus events reload the folder when the SD card is mounted, clear it
 * when the card is removed and add finished downloads.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import renterix.me.data.model.VideoItem;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.dialog.ConfirmDialog;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.dialog.PasswordListener;
import renterix.me.vms.lib.data.task.LocalLoader;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.exception.NoSdcardException;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.StorageUtils;
import renterix.me.vms.local.LocalState;
import renterix.me.vms.local.LocalVideoManager;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.LocalVideoAdapter;
import renterix.me.vms.ui.adapter.LocalVideoViewHolder;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class LocalVideoController extends BaseListController implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MessageListener, PasswordListener {
    public static final String TAG = LocalVideoController.class.getSimpleName();
    /**
     * The mode field is compared against these two values; toggleMode switches between them.
     */
    public static int MODE_NORMAL = 0;
    public static int MODE_EDIT = 1;
    /**
     * The last folder requested. It is reloaded when the card is mounted, compared with the
     * downloads folder and reported by finishWithResult.
     */
    private String currentPath;
    private LinearLayout bottomLayout;
    private ImageButton deleteButton;
    private ImageButton selectAllButton;
    private TextView selectAllText;
    private TextView deleteText;
    /**
     * Shown while deleteChecked runs; dismissProgress sets it back to null.
     */
    private Dialog progressDialog;
    /**
     * Reported to the caller by finishWithResult; deleteChecked sets it to the remaining count.
     */
    public int itemCount;
    ListView listView;
    /**
     * True from loadDirectory until dismissLoadingDialog. While it is true, finishWithResult sets
     * no result.
     */
    boolean loading = false;
    public int mode = MODE_NORMAL;
    /**
     * Checked before each deletion in deleteChecked; when false, the batch stops and unchecks the
     * rest.
     */
    public boolean active = true;
    final LocalLoader localLoader;
    final LocalVideoAdapter adapter;

    /**
     * The loader and adapter are built here, so they exist before onViewCreated. The loader
     * reports back to this controller, and the adapter uses it as its data adapter.
     */
    public LocalVideoController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        localLoader = LocalVideoManager.createLoader(activity.getApplicationContext(), this);
        adapter = new LocalVideoAdapter(activity);
        adapter.setDataAdapter(this);
        mode = MODE_NORMAL;
    }

    public final void onViewCreated(View rootView) {
        this.listView = ((ListView) rootView.findViewById(R.id.video_lv_id));
        promptLayout = ((LinearLayout) rootView.findViewById(R.id.prompt_id));
        loadingLayout = ((LinearLayout) rootView.findViewById(R.id.loading_id));
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        deleteButton = ((ImageButton) rootView.findViewById(R.id.btn_delete));
        selectAllButton = ((ImageButton) rootView.findViewById(R.id.btn_check_all));
        selectAllText = ((TextView) rootView.findViewById(R.id.btn_check_all_tv));
        deleteText = ((TextView) rootView.findViewById(R.id.btn_delete_tv));
        // The starting tag "All" matches the unchecked state that setSelectAllState(false) sets,
        // and onClick reads this tag.
        this.selectAllButton.setTag("All");
        this.deleteButton.setOnClickListener(this);
        this.selectAllButton.setOnClickListener(this);
        if (adapter != null) {
            adapter.setListView(listView);
        }
        listView.setVerticalScrollBarEnabled(false);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
    }

    public final void register() {
        VMSApp.getInstance().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (localLoader != null) {
            localLoader.setListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void onDestroy() {
        VMSApp.getInstance().removeCallback(this);
        VMSApp.getInstance().setDevices((List<VideoItem>) null);
    }

    public final void loadDirectory(String directory) {
        // Without a mounted card, the prompt is shown, and neither currentPath nor loading
        // changes.
        if (StorageUtils.isSdcardMounted()) {
            currentPath = directory;
            loading = true;
            localLoader.loadDirectory(new DirectoriesLoadedTask(this), directory);
        } else {
            showPrompt(activity.getString(R.string.no_sdcard_prompt), R.drawable.no_sdcard);
        }
    }

    public final void onLoadError(Exception e, String s) {
        // Only a missing SD card produces a prompt; other errors show nothing.
        if ((e instanceof NoSdcardException)) {
            showPrompt(activity.getString(R.string.no_sdcard_prompt), R.drawable.no_sdcard);
        }
    }

    public final void onEvent(BusEvent busEvent) {
        String s = busEvent.getName();
        // All reactions here apply only when LocalState.currentTab is 1. A removed card clears the
        // list only if the card is still unmounted when the event arrives.
        if (("refresh.sdcard.mount".equals(s)) && (LocalState.currentTab == 1))
            loadDirectory(currentPath);
        else if (("refresh.sdcard.unmount".equals(s)) && (LocalState.currentTab == 1) && (!StorageUtils.isSdcardMounted())) {
            if (adapter != null) {
                adapter.clear();
            }
            showPrompt(activity.getString(R.string.no_sdcard_prompt), R.drawable.no_sdcard);
        }
        if (("refresh.download.video".equals(busEvent.getName())) && (LocalState.currentTab == 1)) {

            // The downloads folder is the "downloads" preference plus a fixed suffix; when that
            // preference is unset, the text starts with "null".
            String directory = new StringBuilder(PrefsHelper.getString("downloads", null) + "/Android/data/renterix.me.phone/files/downloads").toString();
            if ((currentPath != null) && (currentPath.equals(directory))) {
                VideoItem fileitem = (VideoItem) busEvent.getData();
                // The finished download, sent as the event data, is added to the list; the list is
                // redrawn even when the data is null.
                if (fileitem != null) {
                    if (adapter.getItems() == null) {
                        List<VideoItem> arrayList = new ArrayList<VideoItem>();
                        arrayList.add(fileitem);
                        adapter.setItems(arrayList, true);

                    } else {
                        adapter.getItems().add(fileitem);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void deleteFromLibrary(String path) {
        // Passes a plain ResultCallback, so the library removal's outcome is not acted on here.
        localLoader.removeVideo(new ResultCallback<>(), path);
    }

    public final void toggleMode() {
        // Leaving edit mode clears every check and resets select-all. The bottom bar shows only in
        // edit mode, and the delete button follows whatever checks remain.
        mode = mode == MODE_NORMAL ? MODE_EDIT : MODE_NORMAL;
        if (adapter != null) {
            adapter.setMultiMode(mode != MODE_NORMAL);
            if (mode == MODE_NORMAL) {
                adapter.clearChecked();
                setSelectAllState(false);
            }
            adapter.notifyDataSetChanged();
        }
        bottomLayout.setVisibility(mode == MODE_NORMAL ? View.GONE : View.VISIBLE);
        setDeleteEnabled(adapter.hasChecked());
    }

    public final boolean isEditMode() {
        return mode == MODE_EDIT;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap toggles the row's checkbox through its view holder, copies the state
        // to the adapter and updates the delete and select-all controls.
        if (mode == MODE_EDIT) {
            LocalVideoViewHolder viewHolder = (LocalVideoViewHolder) view.getTag();
            CheckBox checkbox = viewHolder.checkBox;
            RelativeLayout relativelayout = viewHolder.itemLayout;
            checkbox.toggle();
            relativelayout.setSelected(checkbox.isChecked());
            adapter.setChecked(position, checkbox.isChecked());
            setDeleteEnabled(adapter.hasChecked());
            setSelectAllState(adapter.isAllChecked());
            return;
        }
        List<VideoItem> videolist = adapter.getItems();
        VideoItem videoItem = videolist.get(position);
        String videopath = videoItem.getFile().getPath();
        int videoCount = videolist.size();
        File file = new File(videopath);
        // A missing file prompts the user, and the yes and no choices are handled by the two
        // listener classes.
        if (!file.exists()) {
            new AlertDialog.Builder(activity).setCancelable(false).setMessage(R.string.no_path_exit)
                    .setPositiveButton(R.string.yes, new MissingFileConfirmListener(this, videolist,
                            videoItem, videopath)).setNegativeButton(R.string.no, new MissingFileCancelListener(
                            this)).create().show();
        } else {
            String videoname = videoItem.getName();
            if (this.adapter != null) {
                List<VideoItem> playList = this.adapter.getItems();
                // The whole current list becomes the app's playlist; play_index and play_total
                // place the tapped file in it.
                VMSApp.getInstance().setDevices(playList);
            }
            Intent playIntent = new Intent(this.activity, VideoPlayActivity.class);
            Bundle playArgs = new Bundle();
            playArgs.putString("video.selvevel.play.file", videopath);
            playArgs.putString("video.play.name", videoname);
            playArgs.putInt("play_index", position);
            playArgs.putInt("play_total", videoCount);
            playArgs.putInt("video.play.type", 8);
            playIntent.putExtras(playArgs);
            // The played path is saved under "directory_play_key".
            PrefsHelper.putString("directory_play_key", videopath);
            this.activity.startActivity(playIntent);
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void deleteChecked() {
        String s = this.activity.getResources().getString(R.string.waiting);
        this.progressDialog = new LoadingDialog(this.activity, s);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        Map<Integer, Boolean> checkedStates = this.adapter.getCheckedStates();
        List<VideoItem> items = this.adapter.getItems();
        // checkedStates positions refer to the list before any deletion, so items are looked up in
        // this snapshot. For example, with positions 1 and 3 checked in a five-item list, deleting
        // the first one shifts the second to index 2 in items, but itemsBefore.get(3) still finds
        // it.
        List<VideoItem> itemsBefore = new ArrayList<VideoItem>();
        itemsBefore.addAll(items);
        Iterator<Integer> intr = checkedStates.keySet().iterator();
        while (true) {
            if (!this.active) {
                break;
            }
            int position;
            if (!intr.hasNext()) {
                break;
            }
            position = ((Integer) intr.next()).intValue();
            if (((Boolean) checkedStates.get(Integer.valueOf(position))).booleanValue()) {
                VideoItem item = (VideoItem) itemsBefore.get(position);
                String path = item.getFile().getPath();
                // Each file is deleted from disk first, then from the library and the list. The
                // first failure shows a toast and returns, keeping the checks of the files still
                // listed at their new positions; files already deleted stay deleted.
                if (FileUtils.deleteFile(path)) {
                    deleteFromLibrary(path);
                    items.remove(item);
                    this.adapter.notifyDataSetChanged();
                    continue;
                }
                showToast(R.string.delete_fail);
                // kept can hold items already deleted, but contains only matches those still in
                // items, so only those get their check back.
                List<VideoItem> kept = new ArrayList<VideoItem>();
                for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                    if (Boolean.TRUE.equals(entry.getValue())) {
                        kept.add(itemsBefore.get(entry.getKey().intValue()));
                    }
                }
                this.adapter.clearChecked();
                for (int p = 0; p < items.size(); p++) {
                    this.adapter.setChecked(p, kept.contains(items.get(p)));
                }
                this.itemCount = items.size();
                setDeleteEnabled(this.adapter.hasChecked());
                setSelectAllState(this.adapter.isAllChecked());
                this.adapter.notifyDataSetChanged();
                hideLoading();
                dismissProgress();
                return;
            }
        }
        // Reached when every checked file is deleted or active turns false. The checks are cleared
        // either way, so files not reached stay listed and unchecked.
        this.adapter.clearChecked();
        this.itemCount = (items == null ? 0 : items.size());
        hideLoading();
        dismissProgress();
        // An empty folder shows the empty prompt and leaves edit mode.
        if ((items == null) || (items.size() == 0)) {
            showPrompt(this.activity.getString(R.string.empty_folder_video_source), R.drawable.is_null_video_img);
            this.mode = MODE_NORMAL;
            this.bottomLayout.setVisibility(View.GONE);
            this.adapter.setMultiMode(false);
        } else {
            setDeleteEnabled(false);
        }
    }

    /** A folder's list arrived: the load is over (finishWithResult may report it). */
    final void dismissLoadingDialog() {
        loading = false;
        hideLoading();
        dismissProgress();
    }

    private void dismissProgress() {
        // Does nothing while the activity is finishing. Exceptions from dismiss are swallowed, and
        // the field is set to null only after a dismiss succeeds.
        try {
            if ((this.progressDialog != null) && (!this.activity.isFinishing())) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Switches the delete icon and text colour between enabled and greyed, and always resets the
     * label to the delete string.
     */
    private void setDeleteEnabled(boolean enabled) {
        this.deleteButton.setEnabled(enabled);
        this.deleteButton.setImageResource(enabled ? R.drawable.listitem_edit_delete : R.drawable.icon_delete_grayed);
        this.deleteText.setText(this.activity.getResources().getString(R.string.delete));
        this.deleteText.setTextColor(enabled ? this.activity.getResources().getColor(R.color.c_666666) : this.activity.getResources().getColor(R.color.c_c9c9c9));
    }

    /**
     * Stores "Cancel" or "All" as the tag, which onClick reads to decide whether the next press
     * checks or unchecks everything.
     */
    private void setSelectAllState(boolean allChecked) {
        this.selectAllButton.setImageResource(allChecked ? R.drawable.listitem_edit_cancel_selectall : R.drawable.listitem_edit_selectall);
        this.selectAllText.setText(allChecked ? this.activity.getResources().getString(R.string.all_cancel) : this.activity.getResources().getString(R.string.all_select));
        this.selectAllButton.setTag(allChecked ? "Cancel" : "All");
    }

    /**
     * Always finishes the activity. Result code 3, with the count and folder, is set only when no
     * folder load is pending.
     */
    public final void finishWithResult() {
        Logger.debug(TAG + "--------------updateDirectory" + loading);
        if (!loading) {
            int r = this.itemCount;
            Intent intent = new Intent();
            intent.putExtra("type.extra.count", r);
            intent.putExtra("type.extra.directory", currentPath);
            activity.setResult(3, intent);
        }
        activity.finish();
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_all:
                if (adapter != null) {
                    MobclickAgent.onEvent(activity, "local_choose");
                    List<VideoItem> items = adapter.getItems();
                    if (items != null) {
                        String tag = (String) view.getTag();
                        boolean bool = false;
                        // "All" checks every row and enables delete; "Cancel" unchecks every row.
                        // Any other tag leaves bool false, which unchecks every row without
                        // touching the buttons.
                        if ("All".equals(tag)) {
                            setSelectAllState(true);
                            setDeleteEnabled(true);
                            bool = true;
                        } else if ("Cancel".equals(tag)) {
                            setSelectAllState(false);
                            setDeleteEnabled(false);
                        }
                        int i = 0;
                        while (i < items.size()) {
                            adapter.setChecked(i, bool);
                            i++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.btn_delete:
                // The delete goes ahead only through the confirmation dialog's listener.
                new ConfirmDialog(this.activity, new DeleteConfirmListener(this)).showMessage(R.string.delete_sure);
                break;
            default:
                break;
        }
    }

    public final void encrypt(int position) {
        // -1 means there is no position, so nothing is encrypted.
        if (position == -1)
            return;
        List<VideoItem> items = adapter.getItems();
        VideoItem item = (VideoItem) items.get(position);
        String fileName = item.getFileName();
        // The callback gets the list and position, so it can act on that entry once the loader
        // reports.
        localLoader.encryptVideo(new EncryptResultCallback(this, items, position), fileName, item.getFile().getPath());
    }

    @Override
    public final void onPasswordSet(int position) {
        encrypt(position);
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu opens only on tab 1 in normal mode. The method returns true in every case, so
        // the long press is always consumed.
        if ((LocalState.currentTab == 1) && (this.mode == MODE_NORMAL)) {
            List<VideoItem> items = adapter.getItems();
            VideoItem item = (VideoItem) items.get(position);
            String path = item.getFile().getPath();
            view = LayoutInflater.from(this.activity).inflate(R.layout.encryption_list, null);
            Button encryptButton = (Button) view.findViewById(R.id.button_in_encryption_list);
            Button menuDeleteButton = (Button) view.findViewById(R.id.button_delete);
            Dialog dialog = new Dialog(this.activity, R.style.CustomProgressDialog);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.show();
            // Both buttons get the item, its path and the dialog, so each can act on the file and
            // close the menu.
            encryptButton.setOnClickListener(new EncryptClickListener(this, path, items, item, position, dialog));
            menuDeleteButton.setOnClickListener(new DeleteClickListener(this, path, items, item, dialog));
        }
        return true;
    }
}
