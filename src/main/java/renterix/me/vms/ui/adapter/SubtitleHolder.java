/*
 * Holds a subtitle result row's views and keeps its adapter. Its checkBox is a plain ImageView.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of the online subtitle result list: the name and its selection mark.
 */
public final class SubtitleHolder {
	final SubtitleAdapter adapter;
	public TextView name;
	public ImageView checkBox;

	SubtitleHolder(SubtitleAdapter adapter) {
		this.adapter = adapter;
	}
}
