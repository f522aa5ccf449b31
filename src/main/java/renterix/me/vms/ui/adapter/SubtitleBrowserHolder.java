/*
 * Holds a subtitle browser row's views and keeps the adapter that made it. The public fields start
 * null until they are assigned.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of the subtitle folder browser: the entry name and its selection mark.
 */
public final class SubtitleBrowserHolder {
	final SubtitleBrowserAdapter adapter;
	public TextView dirView;
	public ImageView selectedView;

	SubtitleBrowserHolder(SubtitleBrowserAdapter adapter) {
		this.adapter = adapter;
	}
}
