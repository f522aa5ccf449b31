/*
 * Handles one page of the day grid. Each returned picture is wrapped in a MediaItem carrying its
 * day header and the owner's year and month, then appended after the pictures already shown. The
 * page count is advanced, and the grid either accepts the next page request or paging is closed
 * through PictureFinishCallback.
 */
package renterix.me.vms.presenter;

import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jsonrpc.api.call.model.PictureModel;
import jsonrpc.api.response.PictureDayDetailsResult;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.model.MediaItem;

/**
 * Adds a page of pictures to the day grid, each under the header of the day it was taken (month-day
 * and place); after the last page the paging is ended.
 */
final class PictureListCallback extends ResultCallback<PictureDayDetailsResult> {
	final PictureDayDetailFragment owner;

	PictureListCallback(PictureDayDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.isLoadingMore = false;
		owner.hideLoading();
		owner.gridView.setVisibility(View.VISIBLE);
		// With no result the grid leaves its loading state, so scrolling can ask again, and the
		// shown pictures are left unchanged.
		if (result == null) {
			owner.gridView.setIsLoading(false);
			return;
		}
		List<MediaItem> pictures = new ArrayList<MediaItem>();
		Calendar calendar = Calendar.getInstance();
		if (result.items != null) {
			for (PictureModel.PictureDetailsV2 detail : result.items) {
				MediaItem item = new MediaItem();
				item.path = detail.path;
				item.date = detail.date;
				item.location = detail.location;
				item.device = detail.device;
				item.address = detail.location;
				// Seconds times 1000, with the same days and groupId rules as convertToMediaItems:
				// month-day text and year*10000 + month*100 + day.
				calendar.setTimeInMillis(detail.date * 1000L);
				item.days = (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
				item.groupId = calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100
						+ calendar.get(Calendar.DAY_OF_MONTH);
				item.year = owner.year;
				item.month = owner.month;
				pictures.add(item);
			}
		}
		// A fresh list is built, so the owner's current list is never changed in place before
		// setPictures.
		List<MediaItem> shown = owner.getPictures() == null ? new ArrayList<MediaItem>()
				: new ArrayList<MediaItem>(owner.getPictures());
		shown.addAll(pictures);
		owner.setPictures(shown);
		// currentPage becomes one past the page the result reports.
		owner.currentPage = result.currentPage + 1;
		// For example, with pageCount 3 and a reported currentPage of 2, 3 >= 3 ends the paging;
		// an empty page also ends it whatever pageCount says.
		if (owner.currentPage >= result.pageCount || pictures.isEmpty()) {
			owner.loader.load(new PictureFinishCallback(owner), true);
		} else {
			owner.gridView.setIsLoading(false);
		}
	}
}
