/*
 * Plain holder for one left-menu row, built from its type, title and icon; the caller assigns
 * library afterwards.
 */
package renterix.me.vms.bean;

import jsonrpc.api.call.model.VidOnMeMode;

/**
 * One row of the left menu. type: 1 home, 2 commercial library, 3/4 screen, 5 divider, 6 personal
 * library, 7 other library; library is set for the library rows.
 */
public class LeftMenuItem {
	public int type;
	public String title;
	public int icon;
	/**
	 * The constructor leaves this null; it is set only on library rows.
	 */
	public VidOnMeMode.MediaLibrary library;

	public LeftMenuItem(int type, String title, int icon) {
		this.type = type;
		this.title = title;
		this.icon = icon;
	}
}
