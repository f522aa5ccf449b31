/*
 * Holds a now-playing row's views and keeps the adapter that made it. The public view fields start
 * null and are filled after construction.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of the now-playing list: thumbnail, title, device name and the playing marker.
 */
public final class NowPlayingHolder {
	final NowPlayingAdapter adapter;
	public ImageView icon;
	public TextView name;
	public TextView device;
	public ImageView arrow;

	NowPlayingHolder(NowPlayingAdapter adapter) {
		this.adapter = adapter;
	}
}
