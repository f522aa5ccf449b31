/*
 * Connects LocalVideoController to a title bar. The controller is created and registered in
 * onCreate, bound to the inflated view, and then loads the folder named in the arguments. The
 * static LocalState.currentTab is set to 1 while this screen is resumed and back to 0 on pause.
 * The back key and closeFragment follow one path.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.local.LocalState;
import renterix.me.vms.presenter.LocalVideoController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The videos of one folder on the phone (arguments type.extra.directory and type.extra.name),
 * driven by LocalVideoController: play, delete, encrypt. While shown it is the local tab 1 (its
 * long press and the sdcard and download events act then). The right title button toggles edit
 * mode; back leaves edit mode first, then closes with the folder's new count (result 3).
 */
public class DirectoryVideoFragment extends TitleBarFragment {
	private LocalVideoController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new LocalVideoController(getActivity(), new Handler());
		controller.register();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_directory_video, container, false);
		initTitleBar(root);
		controller.onViewCreated(root);
		Bundle args = getArguments();
		// With no arguments, both the title and the directory passed to loadDirectory are null.
		titleView.setText(args == null ? null : args.getString("type.extra.name"));
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.toggleMode();
			}
		});
		controller.loadDirectory(args == null ? null : args.getString("type.extra.directory"));
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tab is marked before the controller resumes, so the shared state is already 1 when
		// it starts.
		LocalState.currentTab = 1;
		controller.resume();
	}

	@Override
	public void onPause() {
		// The tab mark is cleared before the controller pauses and before super.onPause.
		LocalState.currentTab = 0;
		controller.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		controller.onDestroy();
		super.onDestroy();
	}

	@Override
	public void closeFragment() {
		// The first back press in edit mode only leaves that mode; a second press finishes with
		// the folder's result.
		if (controller.isEditMode()) {
			controller.toggleMode();
		} else {
			controller.finishWithResult();
		}
	}

	@Override
	public void handleBack() {
		// Sends the back key through closeFragment, so it follows the same edit-mode rule.
		closeFragment();
	}
}
