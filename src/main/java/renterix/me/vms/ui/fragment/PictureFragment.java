package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The picture tab (category 100): the picture grid of the personal library. Its loading presenter
 * (a PictureGridController) is the picture timeline job's.
 */
public final class PictureFragment extends BaseEpisodeFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.picture_grid, container, false);
	}
}
