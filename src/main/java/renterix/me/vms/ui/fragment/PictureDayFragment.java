/*
 * Creates the presenter each time the view is made, has it read the host intent before binding the
 * view, and unregisters its listener on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.PictureDayDetailFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The pictures of one month of the timeline under their days, run by PictureDayDetailFragment from
 * the host activity's "picture_*" extras.
 */
public class PictureDayFragment extends BaseFragment {
	private PictureDayDetailFragment grid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.picture_day_detail, container, false);
		grid = new PictureDayDetailFragment(getActivity(), new Handler());
		grid.readIntentArgs();
		grid.setupView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// grid is still null if the fragment is destroyed before onCreateView ran.
		if (grid != null) {
			grid.unregisterListener();
		}
	}
}
