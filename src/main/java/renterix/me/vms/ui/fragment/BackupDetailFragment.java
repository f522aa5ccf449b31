/*
 * Shows the camera backup detail screen and hands all backup work to a BackupController that is
 * built in onCreate, before any view exists. The controller gets its views only in
 * onActivityCreated, and only then refreshes server and upload status. Start, resume, pause and
 * stop are each passed on to the controller. onDestroy removes the controller from the
 * BrowseManager and VMSApp callback lists before destroying it.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.browse.BrowseManager;
import renterix.me.vms.presenter.BackupController;
import renterix.mgge.qjinzsdffdgsfd.R;

public class BackupDetailFragment extends TitleBarFragment {

	private View rootView;
	private BackupController backupManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "eta.oncreate" flag is false when the launching intent lacks the extra, and it
		// reaches the controller ahead of init.
		boolean serviceRunning = getActivity().getIntent().getBooleanExtra("eta.oncreate", false);
		backupManager = new BackupController(getActivity(), new Handler());
		backupManager.setServiceRunning(serviceRunning);
		backupManager.init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_backup, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initTitleBar is what assigns leftButton, rightButton and titleView, so it has to run
		// before the three lines below use them.
		initTitleBar(rootView);

		leftButton.setImageResource(R.drawable.goback_selector);
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.camera_backup);

		backupManager.initViews(rootView);

		// Both refreshes come after initViews, so the controller already holds rootView when it
		// updates the screen.
		backupManager.refreshServer();
		backupManager.refreshUploadStatus();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BackUpDetailFragment");
		if (backupManager != null) {
			backupManager.resume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (backupManager != null) {
			backupManager.checkPendingUpload();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (backupManager != null) {
			backupManager.requestCheck();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BackUpDetailFragment");

		if (backupManager != null) {
			backupManager.pause();
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (backupManager != null) {
			BrowseManager browseManager = BrowseManager.getInstance();
			// The controller is taken off both callback lists first, and its own onDestroy runs
			// last.
			browseManager.removeCallback(backupManager);
			VMSApp.getInstance().removeCallback(backupManager);
			backupManager.onDestroy();
		}

	}

}
