/*
 * Plain mutable holder for one filter choice; callers set the public fields directly and flip
 * selected as the user toggles the choice.
 */
package renterix.me.vms.bean;

/**
 * One choice of the picture filter menu (a date, city, backup device or camera): its group, the
 * text shown, the key and value it filters by, and whether it is chosen.
 */
public class PictureFilterItem {
	/** Backup devices: the device's source code. */
	public String id;
	/** 0 date, 1 city, 2 backup device, 3 camera. */
	public int type;
	public String title;
	public String key;
	public String value;
	/** Cameras: the camera model. */
	public String cameraName;
	/** The menu group (header) the choice is listed under. */
	public int group;
	/**
	 * Toggled per choice, so several choices may be selected at once unless the menu clears the
	 * others.
	 */
	public boolean selected;
}
