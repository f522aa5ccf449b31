/*
 * Plain holder for one timeline row; header is the media item the row is labelled by.
 */
package renterix.me.vms.bean;

import java.util.List;

import renterix.me.vms.lib.model.MediaItem;

/**
 * One row of the picture timeline: a year header (type 1) or a month (type 0) with its pictures,
 * null until loaded.
 */
public class TimelineItem {
	public MediaItem header;
	/**
	 * Loaded later, so readers must allow for null.
	 */
	public List<MediaItem> pictures;
	public int type;
}
