/*
 * Holds a track row's name view and keeps the adapter that created it.
 */
package renterix.me.vms.ui.adapter;

import android.widget.TextView;

/**
 * Row of a track list: its name.
 */
public final class SubtitleTrackHolder {
	final SubtitleTrackAdapter adapter;
	public TextView trackText;

	SubtitleTrackHolder(SubtitleTrackAdapter adapter) {
		this.adapter = adapter;
	}
}
