/*
 * The LocalVideoFragment presenter is registered in onCreate and unregistered in onDestroy, so it
 * lives on across view re-creation. The first load, refresh and the return from the encrypted list
 * all go through checkSdcardAndLoad. A closed folder screen updates only that one folder. Start
 * and stop are forwarded.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.data.model.DirectoryItem;
import renterix.me.vms.presenter.LocalVideoFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Folder mode's local tab (category 106): the phone's video folders, kept by LocalVideoFragment.
 */
public final class LocalFragment extends BaseEpisodeFragment {

	private LocalVideoFragment presenter;
	private View rootView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new LocalVideoFragment(getActivity(), new Handler());
		presenter.register();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_local, container, false);
		presenter.initViews(rootView);
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.checkSdcardAndLoad();
	}

	@Override
	public final void onStart() {
		super.onStart();
		presenter.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
		presenter.onStop();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		presenter.unregister();
	}

	/**
	 * A folder's screen closed (request and result 3): its video count now. The encrypted list
	 * closed after videos left it (request 1, result 5): the folders are read again.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the folder screen returns no data, nothing is updated; a missing count becomes 0,
		// e.g. an emptied folder reports 0.
		if (requestCode == 3 && resultCode == 3 && data != null) {
			presenter.updateDirectory(new DirectoryItem(data.getIntExtra("type.extra.count", 0),
					data.getStringExtra("type.extra.directory")));
		} else if (requestCode == 1 && resultCode == 5) {
			presenter.checkSdcardAndLoad();
		}
	}

	@Override
	public final void refresh() {
		// A refresh checks the storage again and reads every folder again, the same as the first
		// load.
		presenter.checkSdcardAndLoad();
	}
}
