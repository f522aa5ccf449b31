/*
 * The controller is built together with the views in onCreateView; it receives resume and pause
 * and is unregistered on destroy. initViews is the only call this class makes with the view.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.PictureTimelineController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The picture tab (category 100): the server's pictures as a timeline, loaded by
 * PictureTimelineController.
 */
public final class PictureFragment extends BaseEpisodeFragment {
	private PictureTimelineController controller;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.picture_grid, container, false);
		controller = new PictureTimelineController(getActivity(), new Handler());
		controller.initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		controller.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// controller is null when onCreateView never ran, so the check skips unregister then.
		if (controller != null) {
			controller.unregister();
		}
	}
}
