/*
 * Builds the timeline rows on a worker thread from the server's date list, with one count request
 * per month under the current device, camera and city filters, and drops months with none. The
 * rows reach the adapter on the UI thread. A "refresh.picture.filter" event replaces all four
 * filter lists, clears the adapter and loads again; pull-to-refresh loads again with the same
 * filters. The constructor registers with VMSApp, and that registration lasts until unregister is
 * called.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.PictureLibrary;
import jsonrpc.api.call.model.PictureModel;
import jsonrpc.api.response.PictureDayDetailsResult;

import renterix.me.phone.VMSApp;
import renterix.me.vms.bean.TimelineItem;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.client.ClientRequestHelper;
import renterix.me.vms.lib.client.LibraryFilterClient;
import renterix.me.vms.lib.model.MediaItem;
import renterix.me.vms.lib.net.api.PictureLoader;
import renterix.me.vms.lib.service.LibraryFilterService;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.service.TaskExecutor;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.PictureTimeAdapter;
import renterix.me.vms.ui.fragment.PictureDayFragment;
import renterix.me.vms.ui.view.HeaderGridView;

/**
 * The picture tab: the server's pictures as a timeline, a row per year and a row per month with
 * its count and first pictures (PictureTimeAdapter), narrowed by the right menu's filters
 * ("refresh.picture.filter"). Pulling down loads it again; a month row opens that month's pictures
 * under the same filters.
 */
public final class PictureTimelineController extends PictureGridController implements MessageListener,
		AdapterView.OnItemClickListener {
	/**
	 * Shared with PictureTimeAdapter, and its listener is set back to this controller on every
	 * load.
	 */
	private final PictureLoader loader;
	private final LibraryFilterService filterService;
	private PictureTimeAdapter adapter;
	/**
	 * An empty list means no filter on that field; all four are replaced as a whole by each filter
	 * event.
	 */
	private ArrayList<String> dates = new ArrayList<String>();
	private ArrayList<String> locations = new ArrayList<String>();
	private ArrayList<String> devices = new ArrayList<String>();
	private ArrayList<String> cameras = new ArrayList<String>();

	public PictureTimelineController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		loader = ServiceFactory.createPictureLoader(activity.getApplicationContext(), this);
		filterService = new LibraryFilterClient(activity.getApplicationContext());
		VMSApp.getInstance().addCallback(this);
	}

	public void initViews(View rootView) {
		bindViews(rootView);
		findLoadingLayout(rootView);
		initPrompt(rootView);
		// One column, so each year or month row spans the grid.
		gridView.setNumColumns(1);
		adapter = new PictureTimeAdapter(activity, loader);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		load();
	}

	/** Builds the rows: each year, then its months (only the chosen ones when dates are chosen). */
	private void load() {
		loader.setListener(this);
		adapter.setData(devices, cameras, locations, null);
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				final List<TimelineItem> rows = new ArrayList<TimelineItem>();
				try {
					// Any exception here or in a month count aborts the whole build; it goes to
					// postError with the date-list tag and no rows are posted.
					List<PictureModel.PictureDates> years = filterService.getDateList();
					// A null date list counts as empty and yields no rows.
					for (PictureModel.PictureDates year : years == null ? new ArrayList<PictureModel.PictureDates>() : years) {
						// Marks where the year's header row would go; the header is added only
						// before the year's first surviving month, so a year with no months left
						// gets no row.
						int yearRow = rows.size();
						for (PictureModel.Month month : year.b) {
							// Chosen dates are matched as year.month strings; with no dates
							// chosen, every month passes.
							if (!dates.isEmpty() && !dates.contains(year.c + "." + month.b)) {
								continue;
							}
							// One blocking server call per month, made on this worker thread.
							int count = count(year.c.intValue(), month.b);
							if (count == 0) {
								continue;
							}
							if (yearRow == rows.size()) {
								// Type 1 is a year header and type 0 a month row; onItemClick
								// opens only type 0.
								rows.add(row(1, year.c.intValue(), null, 0));
							}
							rows.add(row(0, year.c.intValue(), month.b, count));
						}
					}
				} catch (final Exception e) {
					postError(e, "getVmsPictureDateList");
					return;
				}
				post(new Runnable() {
					@Override
					public void run() {
						refreshing = false;
						pullToRefreshGrid.onRefreshComplete();
						if (loadingLayout != null) {
							loadingLayout.setVisibility(View.GONE);
						}
						adapter.setItems(rows, true);
					}
				});
			}
		});
	}

	/**
	 * A year header is built with a null month and a count of 0.
	 */
	private static TimelineItem row(int type, int year, String month, int count) {
		TimelineItem row = new TimelineItem();
		row.type = type;
		row.header = new MediaItem();
		row.header.setYear(year);
		row.header.setMonth(month);
		row.header.totalCount = count;
		return row;
	}

	/** The month's pictures under the chosen filters: one to a page, so the page count is the count. */
	private int count(int year, String month) throws Exception {
		// Empty filter lists are passed as null through join; for example, a month with three
		// matching pictures reports pageCount 3.
		PictureLibrary.GetPictureDayDetails call = new PictureLibrary.GetPictureDayDetails(null, 0, 1);
		call.filter("month", year + "-" + month);
		call.filter("camera", join(cameras));
		call.filter("device", join(devices));
		call.filter("city", join(locations));
		// Runs synchronously on the calling thread, so it is called only from load's worker task.
		call.setResponse(ClientRequestHelper.execute(call.getRequest()));
		PictureDayDetailsResult result = call.getResult();
		// A missing result counts as 0, which drops the month from the timeline.
		return result == null ? 0 : result.pageCount;
	}

	private static String join(List<String> values) {
		// For example, ["a", "b"] becomes "a,b" and an empty list becomes null.
		return values.isEmpty() ? null : TextUtils.join(",", values);
	}

	@Override
	public void onEvent(BusEvent event) {
		if ("refresh.picture.filter".equals(event.getName())) {
			Bundle filter = (Bundle) event.getData();
			// PictureFilterFragment always puts all four keys into this Bundle, so none of these
			// lists comes back absent from that sender.
			dates = filter.getStringArrayList("picture_dates");
			locations = filter.getStringArrayList("picture_locations");
			devices = filter.getStringArrayList("picture_devices");
			cameras = filter.getStringArrayList("picture_device_models");
			// Old rows are cleared first, so rows from the previous filters never show while the
			// new ones load.
			adapter.clear();
			load();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TimelineItem row = (TimelineItem) parent.getItemAtPosition(position);
		// Year headers and empty positions do nothing.
		if (row == null || row.type != 0) {
			return;
		}
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", PictureDayFragment.class.getName());
		// The year goes as a String, as PictureDetailFragment reads "picture_year" with getString
		// before parsing it.
		intent.putExtra("picture_year", String.valueOf(row.header.getYear()));
		intent.putExtra("picture_month", row.header.getMonth());
		intent.putStringArrayListExtra("picture_device", devices);
		intent.putStringArrayListExtra("picture_location", locations);
		intent.putStringArrayListExtra("picture_device_model", cameras);
		activity.startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
		// Cleared again, together with the pull indicator, when the rows are posted or the load
		// fails.
		refreshing = true;
		load();
	}

	public void unregister() {
		VMSApp.getInstance().removeCallback(this);
	}

	@Override
	void onScrollIdle(AbsListView view) {
	}

	@Override
	void onScrolled() {
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onRequestError(Exception e, String tag) {
		// A failure also ends pull-to-refresh, so the indicator never stays spinning.
		refreshing = false;
		pullToRefreshGrid.onRefreshComplete();
		updateLoadState(3);
	}
}
