package org.selvevel.lib.remote;

import java.util.ArrayList;

import org.selvevel.lib.bean.ListItem;

/**
 * The remote player's audio tracks. currentId is the id of the track playing, -1 for none.
 */
public final class TrackInfoList {
	public final ArrayList<ListItem> tracks = new ArrayList<ListItem>();
	public int currentId = -1;
}
