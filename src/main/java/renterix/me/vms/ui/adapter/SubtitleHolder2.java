package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of the subtitle folder browser: the entry name and its selection mark.
 */
public final class SubtitleHolder2 {
	final SubtitleBrowserAdapter adapter;
	public TextView dirView;
	public ImageView selectedView;

	SubtitleHolder2(SubtitleBrowserAdapter adapter) {
		this.adapter = adapter;
	}
}
