/*
 * Extends the jsonrpc picture item with public time-line fields that are read through getters.
 * Only year and month have setters; the other fields are written directly, as PictureLoader does.
 */
package renterix.me.vms.lib.model;

import java.util.List;

/**
 * A picture on the server as the picture lists show it: the jsonrpc picture item plus its place in
 * the time line (year, month, group) and the group's totals.
 */
public class MediaItem extends jsonrpc.api.bean.MediaItem {

	public String address;
	public String days;
	public long groupId;
	public int year;
	public String month;
	/**
	 * How many pictures were asked for in the item's row. Every item from one loadPictures call
	 * gets the same value.
	 */
	public int totalCount;
	public List<String> cities;
	/**
	 * The position the caller gave, copied onto every item of one loadPictures result.
	 */
	public int position;

	public String getAddress() {
		return address;
	}

	public String getDays() {
		return days;
	}

	public long getGroupId() {
		return groupId;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<String> getCities() {
		return cities;
	}

	public int getPosition() {
		return position;
	}
}
