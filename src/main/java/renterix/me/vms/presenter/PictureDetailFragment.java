/*
 * Loads the pictures of the month named in the intent extras in one of two modes, fixed once in
 * initViews by which adapter is created. Tile mode asks pictureLoader for one page of gridPageSize
 * at a time, and a new page starts from onScrollIdle when the last tile comes into view. Group
 * mode asks groupLoader once for every picture of the month. Results arrive in
 * PictureDayDetailCallback or PictureGroupDetailCallback, and failures arrive in onRequestError.
 * The loading and isLoadingMore flags keep a second page request from starting while one is in
 * flight.
 */
package renterix.me.vms.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jsonrpc.api.call.model.PictureModel;

import renterix.me.vms.lib.model.MediaItem;
import renterix.me.vms.lib.net.api.PictureLoader;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.adapter.PictureGridAdapter;
import renterix.me.vms.ui.adapter.PictureTileAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The pictures of one month ("picture_year", "picture_month"), as plain tiles paged by scrolling
 * ("type.key" 0) or grouped under the day they were taken (any other type, "picture_total"
 * pictures at once).
 */
public final class PictureDetailFragment extends BaseGridPage {
	/**
	 * Both loaders start with this fragment as their listener; load sets it again on each request
	 * because unregisterListener clears it.
	 */
	final PictureLoader pictureLoader;
	final PictureLoader groupLoader;
	/**
	 * Set by every load; onScrollIdle starts no page while it is true, and onRequestError clears
	 * it.
	 */
	boolean loading;
	boolean refreshing;
	final Bundle args;
	PictureTileAdapter adapter;
	PictureGridAdapter groupAdapter;
	GridView gridView;
	private final int year;
	private final String month;

	public PictureDetailFragment(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		pictureLoader = ServiceFactory.createPictureLoader(activity.getApplicationContext(), this);
		groupLoader = ServiceFactory.createPictureLoader(activity.getApplicationContext(), this);
		// Missing extras fall back to an empty Bundle, so the year defaults to "0", parsed to 0,
		// and the month to null.
		args = activity.getIntent().getExtras() != null ? activity.getIntent().getExtras() : new Bundle();
		year = Integer.parseInt(args.getString("picture_year", "0"));
		month = args.getString("picture_month");
	}

	public void initViews(View rootView) {
		findLoadingLayout(rootView);
		initPrompt(rootView);
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setOnScrollListener(createScrollListener());
		// A missing "type.key" also reads as 0 and picks tiles; from here on, which adapter is
		// non-null decides the mode for load, getPictures and onScrollIdle.
		if (args.getInt("type.key") == 0) {
			adapter = new PictureTileAdapter(activity);
			gridView.setAdapter(adapter);
		} else {
			groupAdapter = new PictureGridAdapter(activity);
			gridView.setAdapter(groupAdapter);
		}
		load();
	}

	/** The next page of tiles, or all pictures of the month by day. */
	void load() {
		loading = true;
		if (adapter != null) {
			pictureLoader.setListener(this);
			pictureLoader.load(new PictureDayDetailCallback(this), year, month, gridPageSize, null, null, null, null);
		} else {
			groupLoader.setListener(this);
			// The count is "picture_total", or gridPageSize when the extra is absent, so in the
			// normal case the whole month comes back in one request starting at 0.
			groupLoader.loadPictures(new PictureGroupDetailCallback(this), year, month,
					args.getInt("picture_total", gridPageSize), 0, null, null, null, null);
		}
	}

	/** A result is in: no further results of the finished request are delivered. */
	void unregisterListener() {
		pictureLoader.setListener(null);
		groupLoader.setListener(null);
	}

	void finishLoading() {
		// Only refreshing and the loading view are reset here; loading and isLoadingMore are left
		// to the caller.
		refreshing = false;
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	List<PictureModel.PictureDetailsV2> getPictures() {
		// Group mode has no tile adapter and so returns null.
		return adapter != null ? adapter.getItems() : null;
	}

	/** Orders the pictures by the time taken and gives each the header of its day (month-day, place). */
	static List<MediaItem> convertToMediaItems(List<MediaItem> items) {
		// Ascending by getDate, using explicit comparisons so that no subtraction can overflow the
		// result.
		Collections.sort(items, new Comparator<MediaItem>() {
			@Override
			public int compare(MediaItem a, MediaItem b) {
				return a.getDate() < b.getDate() ? -1 : a.getDate() == b.getDate() ? 0 : 1;
			}
		});
		Calendar calendar = Calendar.getInstance();
		for (MediaItem item : items) {
			// getDate is in seconds, hence the factor of 1000; Calendar months start at 0, hence
			// the +1.
			calendar.setTimeInMillis(item.getDate() * 1000L);
			// days is month-day without zero padding; groupId packs the digits as year*10000 +
			// month*100 + day, so all pictures of one day share an id and ids rise with the day.
			item.days = (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
			item.groupId = calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100
					+ calendar.get(Calendar.DAY_OF_MONTH);
			item.address = item.getLocation();
		}
		return items;
	}

	/** Scrolled to the end of the tiles: the next page, while there is one. */
	@Override
	void onScrollIdle(AbsListView view) {
		// A new page starts only in tile mode, only when hasLoaded, loading and isLoadingMore are
		// all false, and only once the last tile is on screen.
		if (adapter != null && !hasLoaded && !loading && !isLoadingMore
				&& view.getLastVisiblePosition() >= adapter.getCount() - 1) {
			isLoadingMore = true;
			load();
		}
	}

	@Override
	void onScrolled() {
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onRequestError(Exception e, String tag) {
		// Both flags are cleared on failure, so a later scroll to the end can ask for the page
		// again.
		loading = false;
		isLoadingMore = false;
		finishLoading();
		showStatus(3, 4);
	}
}
