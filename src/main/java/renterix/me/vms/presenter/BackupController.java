/*
 * Drives the picture-backup status panel. init() starts the upload service and registers this
 * controller for app and browse callbacks, and initViews() binds the widgets and wires the switch
 * and server-item listeners. refreshServer() and refreshUploadStatus() fire requests whose
 * callbacks (BackupServerCallback, BackupStatusTask) fill the views. Upload progress reaches
 * onEvent() as bus events, while server discovery arrives through onServerStateChanged(), which
 * posts work to the handler. The backupEnabled flag, shared with the switch listener, gates both
 * refreshes and most event handling; init() must run before initViews() so the switch and hidden
 * rows reflect the stored preference.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.goland.newssdp.NewSsdp;

import com.umeng.analytics.MobclickAgent;

import renterix.me.data.model.BackupState;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.api.request.DriveSpaceRequest;
import renterix.me.vms.lib.api.request.ServerRequest;
import renterix.me.vms.lib.api.request.UploadStatusRequest;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.browse.BrowseCallback;
import renterix.me.vms.lib.browse.BrowseManager;
import renterix.me.vms.ui.view.SwitchButton;
import renterix.me.vms.upload.BackupPictureService;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class BackupController extends AbstractController implements MessageListener, BrowseCallback {
	/**
	 * Id of the chosen backup server, read from preferences with default 0 in init() and again on
	 * "refresh.close.activity"; sent with both refresh requests.
	 */
	private int serverId;
	/**
	 * Remote path that DriveSpaceTask matches by prefix against drive paths to pick the drive
	 * whose free space is shown.
	 */
	public String backupPath;
	public LinearLayout diskFullError;
	private SwitchButton backupSwitch;
	private ServerRequest serverRequest;
	private UploadStatusRequest uploadStatusRequest;
	private DriveSpaceRequest driveSpaceRequest;
	/**
	 * When true at init(), the upload service is not started; init() then clears it, so a true
	 * value skips only one start.
	 */
	private boolean serviceRunning = false;
	/**
	 * Mirrors the "backup_on_off" preference (default true); BackupSwitchListener writes it, and
	 * it is checked before every refresh request and in most event branches.
	 */
	boolean backupEnabled = true;
	/**
	 * Set by requestCheck() and consumed once by checkPendingUpload().
	 */
	private boolean checkPending = false;
	String remoteDir;
	int sortOrder;
	LinearLayout serverInfoItem;
	TextView serverNameText;
	LinearLayout uploadCompleteView;
	ProgressBar uploadProgress;
	TextView lastTimeText;
	TextView backupStartText;
	TextView errorText;
	TextView backupDirectoryText;
	TextView remainTitleText;
	TextView backupText;
	ProgressBar diskProgress;

	public BackupController(FragmentActivity mActivity, Handler mHandler) {
		super(mActivity, mHandler);
		// The requests take the application context and this controller. onDestroy() cancels each
		// one with the same controller.
		serverRequest = ServiceFactory.createServerRequest(activity.getApplicationContext(), this);
		uploadStatusRequest = ServiceFactory.createUploadStatusRequest(activity.getApplicationContext(), this);
		driveSpaceRequest = ServiceFactory.createDriveSpaceRequest(activity.getApplicationContext(), this);
	}

	public final void init() {
		// A caller can mark the service as already running via setServiceRunning(true) to skip
		// this start.
		if (!this.serviceRunning) {
			Intent i = new Intent(activity, BackupPictureService.class);
			i.setAction("action.run.upload");
			activity.startService(i);
		}

		// Reset so the next init() starts the service again unless it is marked once more.
		serviceRunning = false;
		this.backupEnabled = PrefsHelper.getBoolean("backup_on_off",
				true);
		// Registering here means onEvent() and onServerStateChanged() receive calls only after
		// init().
		VMSApp.getInstance().addCallback(this);
		BrowseManager.getInstance().addCallback(this);
		this.serverId = PrefsHelper.getInt("renterix.me.backup.server.id", 0);
	}

	public final void initViews(View parent) {
		backupSwitch = ((SwitchButton) parent.findViewById(R.id.switchbutton));
		serverInfoItem = ((LinearLayout) parent
				.findViewById(R.id.item_serverinfo));
		serverNameText = ((TextView) parent
				.findViewById(R.id.tv_server_name));
		uploadCompleteView = ((LinearLayout) parent
				.findViewById(R.id.upload_complete));
		uploadProgress = ((ProgressBar) parent
				.findViewById(R.id.seekbar));
		lastTimeText = ((TextView) parent.findViewById(R.id.last_time));
		backupStartText = ((TextView) parent
				.findViewById(R.id.backup_start));
		errorText = ((TextView) parent.findViewById(R.id.backup_error));
		diskFullError = ((LinearLayout) parent
				.findViewById(R.id.disk_full_error));
		backupDirectoryText = ((TextView) parent.findViewById(R.id.backup_directory_id));
		remainTitleText = ((TextView) parent.findViewById(R.id.tv_remain_title));
		backupText = ((TextView) parent.findViewById(R.id.tv_backup));
		diskProgress = ((ProgressBar) parent.findViewById(R.id.disk_progress_id));
		// The disk-full panel starts hidden; DriveSpaceTask shows it only when the backup drive's
		// free space is low.
		diskFullError.setVisibility(View.GONE);
		backupSwitch.setChecked(this.backupEnabled);
		View serverLine = parent.findViewById(R.id.backup_server_line);

		// With backup off, the server row, its divider and all status views start hidden; the
		// switch listener shows the server row again when it is turned on.
		if (!this.backupEnabled) {
			this.serverInfoItem.setVisibility(View.GONE);
			serverLine.setVisibility(View.GONE);
			this.lastTimeText.setVisibility(View.GONE);
			this.errorText.setVisibility(View.GONE);
			this.backupStartText.setVisibility(View.GONE);
			this.uploadProgress.setVisibility(View.GONE);
			this.uploadCompleteView.setVisibility(View.GONE);
		}
		backupSwitch.setOnCheckedChangeListener(new BackupSwitchListener(this, serverLine));
		this.serverInfoItem.setOnClickListener(new ServerInfoClickListener(this));
	}

	public final void setServiceRunning(boolean serviceRunning) {
		this.serviceRunning = serviceRunning;
	}

	public final void refreshServer() {
		// Does nothing while backup is off; otherwise asks for the server with serverId and hands
		// the result to BackupServerCallback.
		if (this.backupEnabled)
			serverRequest.request(new BackupServerCallback(this),
					this.serverId);
	}

	public final void refreshUploadStatus() {
		// Same gate as refreshServer(); the result goes to BackupStatusTask, which sets the
		// progress bar and status text.
		if (this.backupEnabled)
			this.uploadStatusRequest.request(new BackupStatusTask(this),
					this.serverId);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The null checks allow onDestroy() to run even if construction did not finish.
		if (serverRequest != null) {
			this.serverRequest.cancel(this);
		}
		if (uploadStatusRequest != null) {
			this.uploadStatusRequest.cancel(this);
		}
		if (driveSpaceRequest != null) {
			this.driveSpaceRequest.cancel(this);
		}
	}

	@Override
	public final void pause() {
		super.pause();
	}

	/**
	 * Request errors are ignored, leaving the views as they were.
	 */
	@Override
	public final void onRequestError(Exception paramException, String paramString) {
	}

	public final void checkPendingUpload() {
		if (this.checkPending) {
			// Clearing the flag first makes each requestCheck() lead to at most one check-upload
			// start.
			this.checkPending = false;

			Intent i = new Intent(activity, BackupPictureService.class);
			i.setAction("action.run.check.upload");
			activity.startService(i);
		}
	}

	public final void requestCheck() {
		this.checkPending = true;
	}

	@Override
	public final void onServerStateChanged(String paramString,
			NewSsdp.SStateInfo paramSStateInfo) {
		// Work is posted to the handler so the found/removed tasks run on its thread rather than
		// the caller's; any other state string is ignored.
		if ("refresh.find.vmsserver".equals(paramString)) {
			handler.post(new ServerFoundTask(this, paramSStateInfo));
		} else if ("refresh.remove.vmsserver".equals(paramString)) {
			handler.post(new ServerRemovedTask(this, paramSStateInfo));
		}
	}

	@Override
	public final void onEvent(BusEvent paramBusEvent) {
		String str = paramBusEvent.getName();
		// Each branch except the network ones requires backupEnabled, so events arriving while
		// backup is off leave the hidden views alone.
		if ("refresh.backup.upload.start".equals(str)
				&& this.backupEnabled) {
			this.lastTimeText.setVisibility(View.GONE);
			this.backupStartText.setVisibility(View.VISIBLE);

			String startText = activity.getResources().getString(
					R.string.backup_server_connect);
			// The pipe is a regex metacharacter, hence the escape; replaceAll removes every "|"
			// from the connecting text.
			startText = startText.replaceAll("\\|", "");

			this.lastTimeText.setVisibility(View.GONE);
			this.backupStartText.setVisibility(View.VISIBLE);
			this.backupStartText.setText(startText);
			this.errorText.setVisibility(View.GONE);
			// A max and progress of 0 clear the bar before the new run's counts arrive.
			this.uploadProgress.setMax(0);
			this.uploadProgress.setProgress(0);
			this.uploadCompleteView.setVisibility(View.GONE);

			// Asks for the drive list so DriveSpaceTask can show the disk-full warning if the
			// backup drive is low.
			this.driveSpaceRequest.request(new DriveSpaceTask(this),
					"", "\\", this.remoteDir, this.sortOrder);
		} else if ("refresh.backup.upload.update".equals(str)
				&& this.backupEnabled) {
			this.lastTimeText.setVisibility(View.GONE);
			// The event data carries the running upload's total and progress counts.
			BackupState state = (BackupState) paramBusEvent.getData();
			int max = state.getTotal();
			int progress = state.getProgress();

			this.uploadProgress.setVisibility(View.VISIBLE);
			this.uploadProgress.setMax(max);
			this.uploadProgress.setProgress(progress);

			String backupStartText = activity.getResources().getString(
					R.string.uploading_backup);

			String left = String.valueOf(progress);
			String right = String.valueOf(max);
			// Fills every "|" in the uploading text with "progress/max", so 3 of 10 items gives
			// "3/10".
			String replace = left + "/" + right;
			backupStartText = backupStartText.replaceAll("\\|",
					replace);
			this.backupStartText.setText(backupStartText);
			this.backupStartText.setVisibility(View.VISIBLE);
			this.errorText.setVisibility(View.GONE);
			this.uploadCompleteView.setVisibility(View.GONE);
		} else if ("refresh.backup.uplaod.end".equals(str)
				&& this.backupEnabled) {
			BackupState status = (BackupState) paramBusEvent.getData();
			int totalCount = status.getTotal();

			this.uploadProgress.setVisibility(View.VISIBLE);
			// A full 100/100 bar marks the run as finished regardless of how many items it had.
			this.uploadProgress.setMax(100);
			this.uploadProgress.setProgress(100);

			this.lastTimeText.setVisibility(View.VISIBLE);
			this.backupStartText.setVisibility(View.GONE);
			String uploadText = activity.getResources().getString(
					R.string.lasttime_upload_number);

			String replace = String.valueOf(totalCount);
			uploadText = uploadText.replaceAll("\\|",
					replace);

			uploadText = activity.getResources().getString(
					R.string.backup_complete);

			this.lastTimeText.setText(uploadText);

			MobclickAgent.onEvent(this.activity, "picture_backup_finished");
			this.uploadProgress.setMax(100);
			this.uploadProgress.setMax(100);

			this.errorText.setVisibility(View.GONE);
			this.uploadCompleteView.setVisibility(View.VISIBLE);
		} else if ("refresh.backup.error".equals(str)
				&& this.backupEnabled) {
			Integer error;
			// Missing data becomes -1, which matches neither handled code, so no view changes.
			if (paramBusEvent.getData() == null) {
				error = Integer.valueOf(-1);
			} else {
				error = ((Integer) paramBusEvent.getData());
			}

			// Code 7 shows the backup_directory_no_exit message and 8 the
			// backup_directory_full_space message; every other code leaves the views untouched.
			if (7 == error) {
				String errorstr = activity.getResources().getString(
						R.string.backup_directory_no_exit);
				this.errorText.setVisibility(View.VISIBLE);
				this.errorText.setText(errorstr);
				this.lastTimeText.setVisibility(View.GONE);
				this.backupStartText.setVisibility(View.GONE);
				this.uploadCompleteView.setVisibility(View.GONE);
			} else if (8 == error) {
				String errorstr = activity.getResources().getString(
						R.string.backup_directory_full_space);
				this.errorText.setVisibility(View.VISIBLE);
				this.errorText.setText(errorstr);
				this.lastTimeText.setVisibility(View.GONE);
				this.backupStartText.setVisibility(View.GONE);
				this.uploadCompleteView.setVisibility(View.GONE);
			}
		} else if ("refresh.close.activity".equals(str)
				&& this.backupEnabled) {
			// Re-reads the stored server id before refreshing, so an id saved since init() is used
			// for both requests.
			this.serverId = PrefsHelper.getInt("renterix.me.backup.server.id", 0);
			this.refreshServer();
			this.refreshUploadStatus();

			this.diskFullError.setVisibility(View.GONE);
		} else if ("resfresh.connect.networK".equals(str)
				|| "resfresh.not.networK".equals(str)
				|| ("refresh.no.wifi.network".equals(str) && this.backupEnabled)) {
			// backupEnabled guards only the no-wifi case in this condition, but
			// refreshUploadStatus() checks it again, so no request goes out while backup is off.
			this.refreshUploadStatus();
		}
	}

}
