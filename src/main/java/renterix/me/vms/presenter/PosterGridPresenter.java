/*
 * Shows the app's cached movie or TV show list in a grid, and type decides which. Set type before
 * createAdapter and bindGrid, and call createAdapter before bindGrid, because bindGrid attaches
 * the adapter built for the same type. Both lists are read from the shared app instance, and some
 * request errors are reported as short toasts.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.net.SocketTimeoutException;
import java.util.List;

import jsonrpc.api.exception.ServerUnreachableException;
import jsonrpc.api.call.model.VideoModel;
import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.ui.adapter.MovieListAdapter;
import renterix.me.vms.ui.adapter.TvShowAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class PosterGridPresenter extends AbstractController implements
		AdapterView.OnItemClickListener {

	private GridView gridView;

	private MovieListAdapter movieAdapter;

	private TvShowAdapter tvShowAdapter;

	/**
	 * "type_tvshow" selects TV shows; any other value, null included, uses movies in createAdapter
	 * and bindGrid.
	 */
	public String type;

	public PosterGridPresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public void createAdapter() {
		if ("type_tvshow".equals(type)) {
			tvShowAdapter = new TvShowAdapter(activity);
			tvShowAdapter.setImageEnabled(false);
		} else {
			movieAdapter = new MovieListAdapter(activity);
			movieAdapter.setImageEnabled(false);
		}
	}

	public void bindGrid(View rootView) {
		gridView = (GridView) rootView.findViewById(R.id.girdview);
		gridView.setOnItemClickListener(this);

		if ("type_tvshow".equals(type)) {
			List<VideoModel.TVShowDetail> tvShows = VMSApp.getInstance().tvShows;
			gridView.setAdapter(tvShowAdapter);
			// The adapter receives the app's list itself, and the notify that follows makes the
			// grid redraw.
			tvShowAdapter.setItems(tvShows, true);
			tvShowAdapter.notifyDataSetChanged();
		} else {
			List<VideoModel.MovieDetail> movies = VMSApp.getInstance().movies;
			gridView.setAdapter(movieAdapter);
			movieAdapter.setItems(movies, true);
			movieAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public static void reset() {
	}

	public static void release() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("type_tvshow".equals(type)) {

		} else if ("type_movie".equals(type)) {

		}
	}

	@Override
	public void onRequestError(Exception e, String identity) {
		// Only network, server-unreachable and socket-timeout errors produce a toast; any other
		// exception is ignored.
		if (e instanceof NetworkException) {
			Toast.makeText(activity, "NoNetworkException", Toast.LENGTH_SHORT)
					.show();
		} else if (e instanceof ServerUnreachableException) {
			Toast.makeText(activity, "NoSettingsException", Toast.LENGTH_SHORT)
					.show();
		} else if (e instanceof SocketTimeoutException) {
			Toast.makeText(activity, "SocketTimeoutException",
					Toast.LENGTH_SHORT).show();
		}
	}
}
