/*
 * Runs CompositeAllVideoController through the fragment's lifecycle. The controller is built and
 * its adapter set up in onCreate, gets its views in onActivityCreated and then loads, and it
 * receives resume, pause and destroy. videoType is the one hook subclasses override, and it is
 * read only once, when the controller is made.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.CompositeAllVideoController;
import renterix.me.vms.util.BundleFactory;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The single "composite" tab (category 105): every video of the chosen library in one grid, kept by
 * CompositeAllVideoController.
 */
public class CompositeFragment extends BaseEpisodeFragment {

	private CompositeAllVideoController controller;
	private View view;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new CompositeAllVideoController(getActivity(), new Handler());
		controller.videoType = videoType();
		// videoType is assigned before initAdapter runs, so the subclass's type is already on the
		// controller.
		controller.initAdapter();
	}

	/** The kind of video the tab lists; every kind here. */
	String videoType() {
		return null;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_library, container, false);
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		controller.onViewCreated(view);
		loadData();
	}

	/** Loads the first page with the saved filter; once loaded, nothing is reloaded. */
	@Override
	public final void loadData() {
		// A non-empty list, for example on coming back to the tab, skips the load; a null or empty
		// list loads again.
		if (controller.getItems() != null && controller.getItems().size() > 0) {
			return;
		}
		// Both argument sets are stored on the controller as well as passed to loadMovies, and 0
		// is the starting offset.
		controller.filterArgs = new BundleFactory().createMovieFilter();
		controller.queryArgs = controller.buildQuery();
		controller.loadMovies(0, controller.filterArgs, controller.queryArgs);
	}

	/** Same as a pull on the grid: the first page again, replacing the list. */
	@Override
	public final void refresh() {
		controller.onRefresh(null);
	}

	@Override
	public final void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		controller.onDestroy();
	}
}
