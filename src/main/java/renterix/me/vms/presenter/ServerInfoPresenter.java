/*
 * Browses a server's folders and saves the one shown as the picture backup folder. bindAndObserve
 * creates the directory request and picture service, and setServerParams must follow before
 * initViews, because initViews loads the root ("") at once with the address and port. Moving down
 * pushes the folder being left onto pathStack. A ".." row at position 0 pops back up. The loading
 * flag blocks taps while a request is in flight. The confirm button runs setPictureRootFolder on
 * TaskExecutor's thread and posts the outcome back to update ServerManager and open the picture
 * choice.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.api.request.DriveSpaceRequest;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.client.PictureLibraryClient;
import renterix.me.vms.lib.model.DirectoryListing;
import renterix.me.vms.lib.model.FileItemWrapper;
import renterix.me.vms.lib.service.PictureLibraryService;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.service.TaskExecutor;
import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.MediaSourceAdapter;
import renterix.me.vms.ui.fragment.SelectBackupPictureFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Picks the folder on a server (address, port) the phone's pictures are backed up to: browses the
 * server's folders from the drives down and sets the chosen one as the backup folder
 * (SetPictureRootFolderV2), then opens the choice of pictures to back up and closes the other
 * backup setup screens ("refresh.close.activity").
 */
public final class ServerInfoPresenter extends AbstractController implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private DriveSpaceRequest directoryRequest;
	private PictureLibraryService pictureService;
	private String address;
	private int port;
	private ServerInfo server;
	/**
	 * An empty string is the top level (the drive list). onClick refuses to save while it is
	 * empty.
	 */
	private String currentPath = "";
	/**
	 * Holds the parent folders of the one shown, nearest on top (push, pop and peek all work at
	 * the list's head). While it is non-empty, position 0 of the list is the ".." row.
	 */
	private final LinkedList<String> pathStack = new LinkedList<String>();
	private MediaSourceAdapter adapter;
	private TextView pathView;
	/**
	 * This flag is true from the start of a request until its callback, an error or reset. While
	 * it is set, item taps and the confirm button do nothing.
	 */
	private boolean loading;

	public ServerInfoPresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public void bindAndObserve() {
		directoryRequest = ServiceFactory.createDriveSpaceRequest(activity.getApplicationContext(), this);
		pictureService = new PictureLibraryClient(activity.getApplicationContext());
	}

	/** The server by address and port; info, when given, takes the chosen folder. */
	public void setServerParams(String address, int idServer, int type, int port, ServerInfo info) {
		this.server = info;
		// A given address comes with the given port. Without one, both come from info. For
		// example, a null address with info at 8080 uses 8080, or the passed port if info has
		// none.
		this.address = address != null ? address : info != null ? info.getHost() : null;
		this.port = address == null && info != null && info.getPort() != null ? info.getPort().intValue() : port;
	}

	public void initViews(View rootView) {
		ListView listView = (ListView) rootView.findViewById(R.id.listview);
		pathView = (TextView) rootView.findViewById(R.id.tvCurrentPath);
		Button okButton = (Button) rootView.findViewById(R.id.btnNext);
		okButton.setText(R.string.ok);
		okButton.setOnClickListener(this);
		adapter = new MediaSourceAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		load("");
	}

	private void load(final String path) {
		loading = true;
		// The listener is set again on each load so that request errors reach onRequestError here.
		directoryRequest.setListener(this);
		directoryRequest.getDirectory(new ResultCallback<DirectoryListing>() {
			@Override
			public void run() {
				loading = false;
				if (result == null || result.items == null) {
					showToast(R.string.prompt_getinfo_fail);
					return;
				}
				// The path and its label change only after a successful load, so a failure keeps
				// the previous folder on screen.
				currentPath = path;
				pathView.setText(path);
				ArrayList<FileItemWrapper> items = new ArrayList<FileItemWrapper>();
				if (!pathStack.isEmpty()) {
					// The ".." row carries the parent path from the top of the stack.
					items.add(new FileItemWrapper(pathStack.peek(), ".."));
				}
				items.addAll(result.items);
				adapter.setItems(items, true);
			}
		}, path, address, port, DeviceInfoHelper.getDeviceId(activity), null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (loading) {
			return;
		}
		FileItemWrapper item = adapter.getItems().get(position);
		// Row 0 with a non-empty stack is "..": the parent is popped and loaded. Any other row
		// pushes the current path and opens the item's path. For example, from "" a tap on a drive
		// pushes ""; there, tapping row 0 pops "" and reloads the drives.
		if (!pathStack.isEmpty() && position == 0) {
			load(pathStack.pop());
		} else {
			pathStack.push(currentPath);
			load(item.getPath());
		}
	}

	/** Sets the shown folder as the backup folder. */
	@Override
	public void onClick(View v) {
		// The same prompt covers a tap while loading and a tap at the top level, which cannot be
		// chosen as the backup folder.
		if (loading || currentPath.length() == 0) {
			showToast(R.string.please_choose_media_source_path);
			return;
		}
		loading = true;
		// The path is captured as a final local so the background runnable saves the folder that
		// was shown when the button was pressed.
		final String folder = currentPath;
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// This blocking call runs on the executor's thread, and its boolean result is
				// posted back to the handler thread for the UI work.
				final boolean done = pictureService.setPictureRootFolder(folder,
						ServerManager.getInstance().getUserName(), address, port);
				post(new Runnable() {
					@Override
					public void run() {
						loading = false;
						if (!done) {
							showToast(R.string.prompt_getinfo_fail);
							return;
						}
						// The new backup path is stored and saved only when a ServerInfo was
						// passed to setServerParams.
						if (server != null) {
							server.setBackupPath(folder);
							ServerManager.getInstance().addServer(server);
							ServerManager.getInstance().save();
						}
						Intent intent = new Intent(activity, FragmentManagerActivity.class);
						intent.putExtra("fragment_name", SelectBackupPictureFragment.class.getName());
						intent.putExtra("ext_data_ip", address);
						intent.putExtra("ext_data_port", port);
						intent.putExtra("ext_data_path", folder);
						intent.putExtra("ext_server_type", server);
						activity.startActivity(intent);
						postEvent("refresh.close.activity", null);
					}
				});
			}
		});
	}

	/** The screen left: a folder load still running is dropped. */
	public void reset() {
		// Cancelling and clearing the flag lets taps work again if the screen returns before the
		// dropped load would have finished.
		directoryRequest.cancel(this);
		loading = false;
	}

	public void unbindAndUnobserve() {
		directoryRequest.cancel(this);
	}

	@Override
	public void onRequestError(Exception e, String tag) {
		// Any request error ends the loading state, so the user can tap again.
		loading = false;
		showToast(R.string.prompt_getinfo_fail);
	}
}
