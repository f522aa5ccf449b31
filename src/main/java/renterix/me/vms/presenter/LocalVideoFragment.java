/*
 * Drives the page of local video directories: a FolderListView backed by a DirectoryAdapter is
 * filled through the LocalLoader. The page reacts to bus events about SD card mounting, downloads
 * and media scans, and offers per-directory encrypt and delete through a long-press dialog. Async
 * work goes to the scanner or the directory loader with small ResultCallback classes that write
 * back into package-visible fields such as adapter, loadingDialog and listView. initViews must run
 * first, since listView is null until then; onStart and unregister attach and detach this page as
 * listener of both loaders.
 */
package renterix.me.vms.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import renterix.me.data.model.DirectoryItem;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.dialog.PasswordListener;
import renterix.me.vms.lib.async.task.DirectoryLoader;
import renterix.me.vms.lib.data.task.LocalLoader;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.exception.StorageException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.StorageUtils;
import renterix.me.vms.local.LocalVideoManager;
import renterix.me.vms.local.MediaScanService;
import renterix.me.vms.local.ScanStatus;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.DirectoryAdapter;
import renterix.me.vms.ui.fragment.DirectoryVideoFragment;
import renterix.me.vms.ui.view.FolderListView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Page listing the local video source directories.
 */
public class LocalVideoFragment extends BasePage implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MessageListener, PasswordListener {

    static final String TAG = LocalVideoFragment.class.getSimpleName();
    FolderListView listView;
    /**
     * Set by showWaitingDialog; the delete and encrypt callbacks dismiss it and set it back to
     * null.
     */
    Dialog loadingDialog;
    /**
     * Cleared when a mounted card is loaded and when a full list of scanned directories arrives.
     */
    private boolean loadPending = false;
    /**
     * Set once a scan reports paths to rescan or new directories; together with ScanStatus.state 1
     * it makes onScanFinished send the action.video.puse intent.
     */
    boolean hasScanned = false;
    /**
     * True between onStop and the next onStart; refreshListView then stops the refresh indicator
     * instead of posting RefreshRunnable.
     */
    private boolean paused = false;
    private ResultCallback<List<DirectoryItem>> directoryCallback = new DirectoriesLoadCallback(this);
    private final ResultCallback<List<String>> scanCallback = new ScanResultCallback(this);
    /**
     * Field initializers run after super(context, handler) returns, so they see the activity field
     * as the base constructor left it; both loaders get this page as their listener.
     */
    private final LocalLoader scanner = LocalVideoManager
            .createLoader(activity.getApplicationContext(), this);
    private final DirectoryLoader loader = ServiceFactory
            .createDirectoryLoader(activity.getApplicationContext(), this);
    public final DirectoryAdapter adapter = new DirectoryAdapter(activity);

    public LocalVideoFragment(FragmentActivity context, Handler handler) {
        super(context, handler);
    }

    /**
     * Binds the list, prompt and loading views from rootView and routes item clicks, long presses
     * and pull-to-refresh back into this page.
     */
    public final void initViews(View rootView) {
        listView = (FolderListView) rootView.findViewById(R.id.video_lv_id);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        promptLayout = (LinearLayout) rootView.findViewById(R.id.prompt_id);
        loadingView = (LinearLayout) rootView.findViewById(R.id.loading_id);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setonRefreshListener(new RefreshListener(this));
        listView.setTipText(R.string.scan_video);

    }

    public final void register() {
        VMSApp.getInstance().addCallback(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        paused = false;
        if (loader != null) {
            loader.setListener(this);
        }
        if (scanner != null) {
            scanner.setListener(this);
        }
    }

    @Override
    public final void onStop() {
        paused = true;
        super.onStop();
    }

    public final void unregister() {
        if (loader != null) {
            loader.setListener(null);
        }
        if (scanner != null) {
            scanner.setListener(null);
        }
        VMSApp.getInstance().removeCallback(this);
    }

    /**
     * Takes the paths to rescan and the newly added directories. If either list is non-empty, it
     * sets hasScanned, shows the list and starts the refresh indicator. Both lists then go to
     * scanner.scanDirectories with a ScanFinishCallback that holds rescanPaths.
     */
    public final void onScanFinished(List<String> rescanPaths,
            List<String> addedDirectories) {
        if (((rescanPaths != null) && (rescanPaths.size() > 0))
                || ((addedDirectories != null) && (addedDirectories.size() > 0))) {
            hasScanned = true;
            showContent();
            if (listView != null) {
                listView.startRefresh();
            }
        }
        // The pause intent is sent only when a scan has been seen and ScanStatus.state is 1, and
        // always before the new directory scan is requested.
        if ((this.hasScanned) && (ScanStatus.state == 1)) {
            Intent pauseIntent = new Intent(activity, MediaScanService.class);
            pauseIntent.setAction("action.video.puse");
            activity.startService(pauseIntent);
        }
        if (scanner != null) {
            scanner.scanDirectories(
                    new ScanFinishCallback(this, rescanPaths), addedDirectories);
        }
    }

    /**
     * With fullLoading true the loading view shows, with false only the refresh indicator starts;
     * the flag is also passed to fetchDirectories, whose result reaches DirectoriesLoadCallback.
     */
    private void loadDirectories(boolean fullLoading) {
        if (fullLoading) {
            showLoading();
        } else if (listView != null) {
            listView.startRefresh();
        }

        scanner.fetchDirectories(directoryCallback, fullLoading);
    }

    public final void stopRefresh() {
        if (listView != null) {
            listView.stopRefresh();
        }
    }

    /**
     * With a mounted card, state 1 loads showing only the refresh indicator and any other state
     * loads with the full loading view. An unmounted card shows the no_sdcard prompt and leaves
     * loadPending unchanged.
     */
    public final void checkSdcardAndLoad() {
        if (StorageUtils.isSdcardMounted()) {
            this.loadPending = false;
            if (ScanStatus.state == 1) {
                loadDirectories(false);
            } else {
                loadDirectories(true);
            }
        } else {
            showPrompt(this.activity.getString(R.string.no_sdcard_prompt),
                    R.drawable.no_sdcard);
        }
    }

    /**
     * While ScanStatus.state is 1 the scan service is sent action.video.puse first, then the
     * scanner clears the stored directories and ClearDirectoriesCallback empties the adapter.
     */
    public final void clearDirectories() {
        if (ScanStatus.state == 1) {
            Intent intent = new Intent(activity, MediaScanService.class);
            intent.setAction("action.video.puse");
            activity.startService(intent);
        }
        scanner.clearDirectories(new ClearDirectoriesCallback(this));
    }

    /**
     * Applies a new count to one directory, matched by equals. A count of 0 removes its row, and
     * any other count is copied onto the stored item. A directory not found in the list changes
     * nothing. The empty-source prompt shows if the list ends up null or empty.
     */
    public final void updateDirectory(DirectoryItem directory) {
        if (adapter != null) {
            List<DirectoryItem> directories = adapter.getItems();
            if (directories != null) {
                int count = directory.getCount();
                int index = directories.indexOf(directory);
                if (index != -1) {
                    // For example, a stored item with 5 videos updated to count 0 disappears,
                    // while one updated to 3 stays with count 3.
                    if (count == 0 && index != -1) {
                        directories.remove(index);
                    } else {
                        directories.get(index).setCount(count);
                        Logger.debug((LocalVideoFragment.TAG + "--------------updateDirectory" + count));
                    }
                    adapter.setItems(directories, true);
                }
            }
            @SuppressWarnings("unchecked")
            List<DirectoryItem> items = adapter.getItems();
            if (items == null || items.size() == 0) {
                showPrompt(activity.getString(R.string.empty_video_source_list), R.drawable.is_null_video_img);
            }
        }
    }

    private void sortDirectories(List<DirectoryItem> directories) {
        if (directories != null) {
            Collections.sort(directories, new DirectorySortComparator(this));
        }
    }

    /**
     * Only with a mounted card and rescan true does this start MediaScanService with action.video,
     * videotag false, and the directories copied into an ArrayList extra under action.entry. A
     * mounted card with rescan false does nothing.
     */
    public final void showDirectories(List<String> directories, boolean rescan) {
        if (StorageUtils.isSdcardMounted()) {
            if (rescan) {
                Intent scanIntent = new Intent(activity, MediaScanService.class);
                scanIntent.setAction("action.video");
                scanIntent.putExtra("videotag", false);
                scanIntent.putStringArrayListExtra("action.entry", new ArrayList<>(directories));
                activity.startService(scanIntent);
            }
        } else {
            // Without a card, the refresh indicator is settled through refreshListView before the
            // no_sdcard prompt shows.
            refreshListView();
            showPrompt(this.activity.getString(R.string.no_sdcard_prompt),
                    R.drawable.no_sdcard);
        }
    }

    /**
     * A pull-to-refresh does nothing while ScanStatus.state is 1. Otherwise the directory loader
     * scans with ScanResultCallback and argument 0, or the no_sdcard prompt shows if the card is
     * missing.
     */
    public final void scanForVideos() {
        if (ScanStatus.state != 1) {
            if (StorageUtils.isSdcardMounted()) {
                loader.scan(this.scanCallback, 0);
            } else {
                showPrompt(activity.getString(R.string.no_sdcard_prompt), R.drawable.no_sdcard);
            }
        }
    }

    /**
     * Only a StorageException turns into the no_sdcard prompt; other errors change nothing here.
     */
    @Override
    public final void onLoadError(Exception error, String message) {
        if ((error instanceof StorageException)) {
            showPrompt(activity.getString(R.string.no_sdcard_prompt),
                    R.drawable.no_sdcard);
        }
    }

    /**
     * Index 0 is skipped, and every other index maps to adapter item index - 1, so position 1
     * opens the first directory. A folder that no longer exists gets a non-cancelable alert whose
     * yes button hands the path and the list to MissingFolderDeleteListener.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (index != 0) {
            List<DirectoryItem> directories = adapter.getItems();
            String path = ((DirectoryItem) directories.get(index - 1)).getPath();
            if (!(new File(path)).exists()) {
                (new AlertDialog.Builder(this.activity)).setCancelable(false).setMessage(R.string.no_path_exit).setPositiveButton(R.string.yes, new MissingFolderDeleteListener(this, path, directories)).setNegativeButton(R.string.no, new DeleteCancelListener(this)).create().show();
            } else {
                // The folder name is the text after the last slash, so /sdcard/Movies gives
                // Movies; a path without a slash is used whole.
                int i = path.lastIndexOf("/");
                String folderName = "";
                if (i != -1) {
                    folderName = path.substring(1 + i, path.length());
                } else {
                    folderName = path;
                }

                // Opens DirectoryVideoFragment inside FragmentManagerActivity with the path and
                // folder name as extras, using request code 3.
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", DirectoryVideoFragment.class.getName());
                intent.putExtra("type.extra.directory", path);
                intent.putExtra("type.extra.name", folderName);
                activity.startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * Dispatches bus events by name. Card mount reloads, and card unmount clears the list and
     * shows no_sdcard. A downloaded video path bumps or adds its directory, and the scan data
     * events merge one directory or replace the whole list. refresh.search.delete re-attaches the
     * listeners and reloads with only the refresh indicator.
     */
    @Override
    public final void onEvent(BusEvent event) {
        String action = event.getName();
        if ("refresh.sdcard.mount".equals(action)) {
            checkSdcardAndLoad();
            Logger.info(LocalVideoFragment.TAG + "action ACTION_MEDIA_MOUNTED");
        } else if ("refresh.sdcard.unmount".equals(action)) {
            // The unmount event is ignored if the card reads as mounted again by the time it is
            // handled.
            if (!StorageUtils.isSdcardMounted()) {
                if (this.adapter != null) {
                    this.adapter.clear();
                }
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.GONE);
                }
                showPrompt(activity.getString(R.string.no_sdcard_prompt), R.drawable.no_sdcard);
            }
            Logger.info(LocalVideoFragment.TAG + "action ACTION_UNMEDIA_MOUNTED");
        } else if ("refresh.download.video.path".equals(event.getName())) {
            String path = (String) event.getData();
            Logger.info(LocalVideoFragment.TAG + "action REFRESH_DOWNLOAD_VIDEO_PATH" + path);
            // The new item has count 1 and is matched by equals, so an existing directory with 4
            // videos becomes 5, while an unknown path is appended with 1.
            DirectoryItem directory = new DirectoryItem(1, path);
            this.showContent();
            List<DirectoryItem> directories = adapter.getItems();
            // A null adapter list is replaced by a fresh one; either way the list is sorted with
            // DirectorySortComparator before setItems.
            if (directories != null) {
                int idx;
                if (directories.contains(directory)) {
                    idx = directories.indexOf(directory);
                    int count = directories.get(idx).getCount();
                    directories.get(idx).setCount(1 + count);
                } else {
                    directories.add(directory);
                }
            } else {
                directories = new ArrayList<>();
                directories.add(directory);
            }
            sortDirectories(directories);
            adapter.setItems(directories, true);
        } else if ("refresh.scan.video.data".equals(event.getName())) {
            DirectoryItem directory = (DirectoryItem) event.getData();
            if (directory != null) {
                List<DirectoryItem> directories = adapter.getItems();
                if (directories != null) {
                    // Unlike the download case, the event's own count replaces the stored one, and
                    // a count of 0 removes the directory.
                    if (directories.contains(directory)) {
                        int count = directory.getCount();
                        int idx = directories.indexOf(directory);
                        if (count == 0) {
                            directories.remove(idx);
                        } else {
                            directories.get(idx).setCount(count);
                            Logger.info(LocalVideoFragment.TAG + "onCancelled total" + count);
                        }
                    } else {
                        directories.add(directory);
                    }
                } else {
                    directories = new ArrayList<>();
                    directories.add(directory);
                }
                sortDirectories(directories);
                adapter.setItems(directories, true);
                this.showContent();
            }
        } else if ("refresh.scan.video.datas".equals(event.getName())) {
            @SuppressWarnings("unchecked")
            List<DirectoryItem> directories = (List<DirectoryItem>) event.getData();
            this.loadPending = false;
            // A null or empty event list keeps the current adapter items, and the prompt choice
            // below looks at whatever the adapter then holds.
            if (directories != null && directories.size() != 0) {
                sortDirectories(directories);
                adapter.setItems(directories, true);
            }
            @SuppressWarnings("unchecked")
            List<DirectoryItem> items = adapter.getItems();
            if (items != null && items.size() > 0) {
                this.showContent();
            } else {
                this.showPrompt(this.activity.getString(R.string.empty_video_source_list), R.drawable.is_null_video_img);
            }

            refreshListView();
        } else if ("refresh.search.delete".equals(action)) {
            this.onStart();
            this.loadDirectories(false);
        }
    }

    /**
     * Passes a bare ResultCallback rather than one of this page's subclasses, and shows no waiting
     * dialog.
     */
    public final void addEncryption(String path) {
        scanner.addEncryption(new ResultCallback<Boolean>(), path);
    }

    /**
     * position is the adapter index that DeleteDirectoryCallback removes on success. The waiting
     * dialog stays up until that callback runs.
     */
    public final void deleteDirectory(String directory, int position) {
        // The waiting dialog is stored before the request starts, so DeleteDirectoryCallback finds
        // it in loadingDialog when it runs.
        showWaitingDialog();
        scanner.deleteDirectory(new DeleteDirectoryCallback(this, position), directory);
    }

    /**
     * Builds a LoadingDialog that neither a touch outside nor the back key can dismiss, and stores
     * it in loadingDialog for the callbacks to close.
     */
    private void showWaitingDialog() {
        String message = activity.getResources().getString(R.string.waiting);
        loadingDialog = new LoadingDialog(activity, message);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * While the page is started, RefreshRunnable is posted to handler; after onStop the refresh
     * indicator is stopped directly.
     */
    private void refreshListView() {
        if (!paused) {
            this.handler.post(new RefreshRunnable(this));
        } else {
            this.listView.stopRefresh();
        }
    }

    /**
     * A long press opens a cancelable dialog from encryption_list with encrypt and delete buttons.
     * Both get the adapter index position - 1 and the dialog, so they can close it. Returning true
     * consumes the press, so no item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<DirectoryItem> directories = this.adapter.getItems();
        int i = position - 1;
        View encryptDialogView = LayoutInflater.from(activity).inflate(R.layout.encryption_list, null);
        Button encryptButton = (Button) encryptDialogView.findViewById(R.id.button_in_encryption_list);
        Button deleteButton = (Button) encryptDialogView.findViewById(R.id.button_delete);
        Dialog dialog = new Dialog(activity, R.style.CustomProgressDialog);
        dialog.setContentView(encryptDialogView);
        dialog.setCancelable(true);
        dialog.show();
        encryptButton.setOnClickListener(new EncryptButtonListener(this, i, dialog));
        deleteButton.setOnClickListener(new EncryptDeleteListener(this, directories, i, dialog));
        return true;
    }

    /**
     * Looks up the directory path at the adapter index, shows the waiting dialog and asks the
     * scanner to encrypt that path; EncryptDirectoryCallback removes the same index on success.
     */
    void encryptDirectory(int position) {
        List<DirectoryItem> directories = this.adapter.getItems();
        String directory = ((DirectoryItem) directories.get(position)).getPath();
        showWaitingDialog();
        scanner.encrypt(new EncryptDirectoryCallback(this, position), directory);
    }

    /**
     * PasswordListener hook that runs encryptDirectory for the adapter index it receives.
     */
    @Override
    public final void onPasswordSet(int position) {
        encryptDirectory(position);
    }
}
