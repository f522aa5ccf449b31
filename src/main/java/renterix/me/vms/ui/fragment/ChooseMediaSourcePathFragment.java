/*
 * Lets the user pick media source folders through a MediaPathBrowser, in one of two modes set by
 * the intent. With "repeat_choose_path" set, the add button is shown and the already selected
 * paths are listed. Otherwise the button is hidden and a directory is loaded for browsing. Resume
 * and pause are forwarded to the browser, and onStopHook is called on both stop and destroy.
 * Closing clears VMSApp's shared keywords, and a "refresh.close.activity" event finishes the
 * activity.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.presenter.MediaPathBrowser;
import renterix.mgge.qjinzsdffdgsfd.R;

public class ChooseMediaSourcePathFragment extends TitleBarFragment implements MessageListener {
	private View rootView;

	private MediaPathBrowser pathManager;

	private boolean repeatChoose;

	/**
	 * Package-private and set once in onCreate; -1 when the intent carries no
	 * "intent_key_library_id".
	 */
	int libraryId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pathManager = new MediaPathBrowser(getActivity(), new Handler());
		// The browser is created and started before the intent is read, so it exists for every
		// later lifecycle callback.
		pathManager.initServices();

		Intent intent = getActivity().getIntent();
		repeatChoose = intent.getBooleanExtra("repeat_choose_path", false);
		libraryId = intent.getIntExtra("intent_key_library_id", -1);
		VMSApp.getInstance().addCallback(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_choose_mediasource_path, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTitleBar(rootView);
		leftButton.setImageResource(R.drawable.icon_back);
		rightButton.setImageResource(R.drawable.icon_add);

		// The mode flag reaches the browser together with the views, before either
		// showSelectedPaths or loadDirectory is called below.
		pathManager.bindView(rootView, repeatChoose);

		titleView.setText(R.string.choose_media_path);

		// The listener is attached in both modes; in browse mode the button is INVISIBLE, and
		// Android delivers no clicks to an invisible view.
		rightButton.setOnClickListener(new AddPathClickListener(this));

		if (repeatChoose) {
			rightButton.setVisibility(View.VISIBLE);
			pathManager.showSelectedPaths();
		} else {
			rightButton.setVisibility(View.INVISIBLE);
			pathManager.loadDirectory();
		}


	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChooseMediaSourcePathFragment");

		if (pathManager != null) {
			pathManager.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChooseMediaSourcePathFragment");

		if (pathManager != null) {
			pathManager.pause();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (pathManager != null) {
			pathManager.onStopHook();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pathManager != null) {
			// onStopHook is called again here, so destroy repeats the stop-time step.
			pathManager.onStopHook();
		}
		VMSApp.getInstance().removeCallback(this);
	}

	public final void handleBack() {
		closeFragment();
	}

	/**
	 * Also clears the app-wide keywords after requesting finish. handleBack routes here too.
	 */
	@Override
	public final void closeFragment() {
		super.closeFragment();
		VMSApp.getInstance().keywords.clear();
	}


	@Override
	public final void onEvent(BusEvent event) {

		String key = event.getName();

		// Other event names are ignored.
		if ("refresh.close.activity".equals(key)) {
			getActivity().finish();
		}
	}
}
