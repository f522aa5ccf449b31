/*
 * Pages through one month of the current server's pictures. The three load overloads share the
 * paging state. The first resets the page counter and the finished flag and asks how many pages
 * there are. The second claims the next page number under the lock and fetches that page, and does
 * nothing once finished is set. The third sets or clears finished. loadPictures fetches one row's
 * items in a single request. Every request is built by query, which turns the year, month and
 * filter lists into the server's filter fields.
 */
package renterix.me.vms.lib.net.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.call.PictureLibrary;
import jsonrpc.api.call.model.PictureModel;
import jsonrpc.api.response.PictureDayDetailsResult;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.model.MediaItem;
import renterix.me.vms.lib.manager.image.ImageManager;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The current server's pictures of one month, filtered by camera, device and place, asynchronously:
 * how many pages there are, the next page, and one time-line row.
 */
public class PictureLoader extends ImageManager {

	/**
	 * Used only for the page-count request. Later pages use the size their caller passes.
	 */
	private static final int PAGE_SIZE = 60;

	/**
	 * Both fields are guarded by this instance's lock. nextPage is the page the next call of the
	 * second load will fetch, and finished stops that call.
	 */
	private int nextPage;
	private boolean finished;

	public PictureLoader(Context context, LoadCallback listener) {
		super(context, listener);
	}

	/** Starts over: the number of pages of PAGE_SIZE pictures. */
	public void load(ResultCallback<Integer> callback, final int year, final String month,
			final ArrayList<String> cameraModels, final ArrayList<String> devices, final ArrayList<String> locations,
			final boolean hasFilter, final String deviceName) {
		// The reset runs on the caller's thread before the job is queued, so a next-page call made
		// right after it always starts at page 0.
		synchronized (this) {
			nextPage = 0;
			finished = false;
		}
		submit(callback, "getVmsPictureDayDetails", new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				PictureLibrary.GetPictureDayDetails call = query(year, month, 0, PAGE_SIZE, cameraModels, devices,
						locations, hasFilter ? deviceName : null);
				PictureDayDetailsResult page = send(call).getResult();
				// A missing result counts as 0 pages.
				return page == null ? 0 : page.pageCount;
			}
		});
	}

	/** The next page of pictures; nothing more once loading is finished. */
	public void load(ResultCallback<PictureDayDetailsResult> callback, final int year, final String month,
			final int pageSize, final ArrayList<String> devices, final ArrayList<String> locations,
			final ArrayList<String> cameraModels, final String deviceName) {
		final int page;
		synchronized (this) {
			if (finished) {
				return;
			}
			// The page number is claimed before the job runs, so two quick calls get pages 0 and 1
			// even if their replies arrive out of order.
			page = nextPage++;
		}
		submit(callback, "getVmsPictureDayDetails", new Callable<PictureDayDetailsResult>() {
			@Override
			public PictureDayDetailsResult call() throws Exception {
				// An empty or null deviceName falls back to the joined devices list inside query.
				return send(query(year, month, page, pageSize, cameraModels, devices, locations,
						TextUtils.isEmpty(deviceName) ? null : deviceName)).getResult();
			}
		});
	}

	/** Ends (true) or reopens (false) the paging. */
	public void load(ResultCallback<Boolean> callback, final boolean finish) {
		synchronized (this) {
			// The flag is set before submitting, so it affects the next page call at once rather
			// than when the job runs. The job only echoes finish back.
			finished = finish;
		}
		submit(callback, "finishPictureLoad", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return finish;
			}
		});
	}

	/** The first total pictures of a time-line row, as that row's items. */
	public void loadPictures(ResultCallback<List<MediaItem>> callback, final int year, final String month,
			final int total, final int position, final List<String> devices, final List<String> cameraModels,
			final List<String> locations, final String source) {
		submit(callback, "getVmsPictureDayGroupDeatails", new Callable<List<MediaItem>>() {
			@Override
			public List<MediaItem> call() throws Exception {
				// Always page 0 with total as the page size, so one request brings the whole row.
				// No device name is passed, so the devices list alone sets that filter.
				PictureLibrary.GetPictureDayDetails call = query(year, month, 0, total, cameraModels, devices, locations,
						null);
				PictureDayDetailsResult page = send(call).getResult();
				List<MediaItem> items = new ArrayList<MediaItem>();
				// A missing result or a missing item list gives an empty list.
				if (page != null && page.items != null) {
					for (PictureModel.PictureDetailsV2 detail : page.items) {
						MediaItem item = new MediaItem();
						item.path = detail.path;
						item.date = detail.date;
						item.location = detail.location;
						item.device = detail.device;
						item.year = year;
						item.month = month;
						// year, month, position and total come from the call, not the server.
						// path, date, location and device come from each detail.
						item.position = position;
						item.totalCount = total;
						items.add(item);
					}
				}
				return items;
			}
		});
	}

	private static PictureLibrary.GetPictureDayDetails query(int year, String month, int page, int pageSize,
			List<String> cameraModels, List<String> devices, List<String> locations, String deviceName) {
		PictureLibrary.GetPictureDayDetails call = new PictureLibrary.GetPictureDayDetails(null, page, pageSize);
		// A year and a month give "year-month", e.g. 12 and "04" give "12-04". An empty or null
		// month sends only the year.
		call.filter("month", TextUtils.isEmpty(month) ? String.valueOf(year) : year + "-" + month);
		call.filter("camera", join(cameraModels));
		// A non-null deviceName replaces the devices list entirely.
		call.filter("device", deviceName != null ? deviceName : join(devices));
		call.filter("city", join(locations));
		return call;
	}

	private static String join(List<String> values) {
		// A null or empty list gives null rather than an empty string. Three values a, b and c
		// become "a,b,c".
		return values == null || values.isEmpty() ? null : TextUtils.join(",", values);
	}
}
