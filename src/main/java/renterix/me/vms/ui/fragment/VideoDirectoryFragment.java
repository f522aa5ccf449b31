/*
 * Reuses the resource-server layout, sets the title and back icon, hides the right button, and
 * hands the root view to a FileBrowserFragment built for storage type 0. That object fills the
 * list and handles the folder ticks.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.FileBrowserFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * "Video folder" of the local tab's title menu: the phone folder chooser, whose ticked folders are
 * the ones scanned for local videos (storage type 0).
 */
public class VideoDirectoryFragment extends TitleBarFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A title bar over a list, as the resource server list has.
		View rootView = inflater.inflate(R.layout.fragment_resourceserver, null);
		initTitleBar(rootView);
		titleView.setText(R.string.video_directory);
		leftButton.setImageResource(R.drawable.goback_selector);
		rightButton.setVisibility(View.INVISIBLE);
		// No reference to the browser is kept here, so the views it wires keep it alive.
		new FileBrowserFragment(getActivity(), new Handler(), 0).initViews(rootView);
		return rootView;
	}
}
