/*
 * Builds the remote screen around a PlayToController, which gets the activity and a Handler, is
 * given the layout's views, and loads the poster. The arguments then decide between joining a
 * session that is already playing and starting a new play-to. The controller follows the
 * fragment's life: resume and pause with it, key codes forwarded, and release on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.selvevel.lib.player.PlayerManager;

import renterix.me.vms.presenter.PlayToController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The remote-control screen of a play-to session, hosted by FragmentManagerActivity. Its extras
 * (poster_url_key, title_key, file_key, host_key, port_key, playmode, ...) are read by
 * PlayToController. With "is.nowplaying" the item already plays there: the screen only attaches
 * to the player at host_key:port_key; otherwise it starts the play-to.
 */
public class RemotePlayFragment extends BaseFragment {
	private PlayToController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_remote_play, container, false);
		// The Handler is created inside onCreateView, on the main thread, so it posts to that
		// thread's looper.
		controller = new PlayToController(getActivity(), new Handler());
		controller.readIntent();
		controller.bindViews(root);
		controller.setCastButton((ImageButton) root.findViewById(R.id.remote_play_cast));
		controller.setTitleView((TextView) root.findViewById(R.id.remote_play_title));
		controller.loadPoster();
		Bundle args = getArguments();
		// With no arguments, or no "is.nowplaying" flag, this falls through to a fresh play-to.
		if (args != null && args.getBoolean("is.nowplaying", false)) {
			PlayerManager.getController().connect(args.getString("host_key"), args.getInt("port_key"));
		} else {
			controller.startPlayTo();
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.resume();
	}

	@Override
	public void onPause() {
		// The controller pauses before super.onPause(), so it stops while the fragment is still in
		// its resumed state.
		controller.pause();
		super.onPause();
	}

	/** A key the host hands on (the volume keys). */
	public void handleKeyCode(int keyCode) {
		controller.handleKeyCode(keyCode);
	}

	@Override
	public void onDestroy() {
		// The controller is released before super.onDestroy(), which makes it the last thing the
		// fragment tears down.
		controller.release();
		super.onDestroy();
	}
}
