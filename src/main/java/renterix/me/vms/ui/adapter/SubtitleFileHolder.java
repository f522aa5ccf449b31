/*
 * Holds the views of a subtitle file row and keeps its adapter. checkBox is an ImageView, so the
 * mark is shown through its image or visibility rather than a checked state.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Row of the online subtitle file list: the name, the mark shown once the file is on the server,
 * and the progress shown while it is fetched.
 */
public final class SubtitleFileHolder {
	final SubtitleFileAdapter adapter;
	public TextView title;
	public ImageView checkBox;
	public ProgressBar progress;

	SubtitleFileHolder(SubtitleFileAdapter adapter) {
		this.adapter = adapter;
	}
}
