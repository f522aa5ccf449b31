/*
 * Everything is set up in onCreateView: the controller is created and bound, its worker thread
 * started and the play-to list requested before the view is returned. Each new view therefore gets
 * a new controller and a new thread. Pause runs before super.onPause, and destroy stops playing
 * before super.onDestroy.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.NowPlayingController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * "Now playing": the players on the LAN (or the connected server's) that are playing; a tap
 * opens the remote control on it. Hosted by FragmentManagerActivity.
 */
public class NowPlayingFragment extends BaseFragment {
	private NowPlayingController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.now_playing, container, false);
		controller = new NowPlayingController(getActivity(), new Handler());
		controller.bindViews(root);
		controller.startWorkerThread();
		controller.refreshPlayToList();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.resume();
	}

	@Override
	public void onPause() {
		controller.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		controller.stopPlaying();
		super.onDestroy();
	}
}
