/*
 * Collects image files under the shared camera and pictures folders into a multiple-choice list,
 * then uploads the checked ones to a backup server one after another on a TaskExecutor thread.
 * setParams picks the server address and port, and initViews must run before loadPictures and
 * before any click. bindAndObserve must have set bound, or the upload loop stops before the first
 * file. The pictures list and the list rows share positions, which is how checked rows map back to
 * files. The uploading flag blocks a second run until the UI thread clears it at the end.
 */
package renterix.me.vms.presenter;

import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.service.TaskExecutor;
import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.upload.BackupPictureService;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Lets the user tick pictures of the phone (camera and pictures folders) and sends the ticked ones
 * to the backup server's HTTP /upload, telling the progress in the button.
 */
public final class BackupPicturePresenter extends AbstractController implements View.OnClickListener {
	private String address;
	/**
	 * Used unless setParams gets a ServerInfo that carries a port.
	 */
	private int port = 32080;
	private ListView listView;
	private Button uploadButton;
	private final List<File> pictures = new ArrayList<File>();
	private boolean uploading;
	/**
	 * Volatile because the upload thread reads it while the UI thread may clear it through
	 * unbindAndUnobserve.
	 */
	private volatile boolean bound;

	public BackupPicturePresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public void bindAndObserve() {
		bound = true;
	}

	/** The server by address, or by info when no address is given. */
	public void setParams(String address, int idServer, int type, String path, ServerInfo info) {
		this.address = address;
		// An explicit address wins over the info's host, but the info's port applies either way.
		if (info != null) {
			if (address == null) {
				this.address = info.getHost();
			}
			if (info.getPort() != null) {
				port = info.getPort().intValue();
			}
		}
	}

	public void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		uploadButton = (Button) rootView.findViewById(R.id.btnNext);
		uploadButton.setText(R.string.camera_backup);
		uploadButton.setOnClickListener(this);
	}

	public void loadPictures() {
		// Cleared first so a reload does not append duplicates; DCIM is walked before Pictures,
		// which sets the row order.
		pictures.clear();
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		List<String> names = new ArrayList<String>();
		for (File picture : pictures) {
			names.add(picture.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, names));
	}

	private void collect(File dir) {
		// A null folder or a listing that returns null skips that folder without notice;
		// subfolders are walked recursively.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file);
			} else if (FileUtils.isImage(file.getName())) {
				pictures.add(file);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (uploading || address == null) {
			return;
		}
		final List<String> chosen = new ArrayList<String>();
		// Row i of the adapter is pictures.get(i), so checked positions index pictures directly.
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < pictures.size(); i++) {
			if (checked.get(i)) {
				chosen.add(pictures.get(i).getPath());
			}
		}
		if (chosen.isEmpty()) {
			return;
		}
		// Set on the UI thread here and cleared only in the final posted runnable.
		uploading = true;
		final String deviceId = DeviceInfoHelper.getDeviceId(activity);
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				int done = 0;
				for (String path : chosen) {
					// Checked before each file, so unbinding stops the run between uploads and the
					// files not sent count as failed.
					if (!bound) {
						break;
					}
					// Only a return value of 200 counts as done.
					if (BackupPictureService.upload(address, port, deviceId, path) == 200) {
						done++;
					}
					// Built once per file for the posted runnable; with 3 files where the second
					// fails, the button shows 1/3, 1/3, then 2/3.
					final String progress = done + "/" + chosen.size();
					post(new Runnable() {
						@Override
						public void run() {
							// The '|' in the string resource is replaced by the progress text.
							uploadButton.setText(resources.getString(R.string.uploading_backup).replace("|", progress));
						}
					});
				}
				// A single failed or skipped file makes the whole run report failure instead of
				// completion.
				final boolean failed = done < chosen.size();
				post(new Runnable() {
					@Override
					public void run() {
						uploading = false;
						if (failed) {
							showToast(R.string.upload_fail);
						} else {
							uploadButton.setText(R.string.backup_complete);
						}
					}
				});
			}
		});
	}

	public void unbindAndUnobserve() {
		bound = false;
	}

	@Override
	public void onRequestError(Exception e, String tag) {
	}
}
