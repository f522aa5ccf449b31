package renterix.me.vms.ui.adapter;

import android.widget.TextView;

/**
 * Row of a track list: its name.
 */
public final class AudioTrackViewHolder {
	final SubtitleTrackAdapter adapter;
	public TextView trackText;

	AudioTrackViewHolder(SubtitleTrackAdapter adapter) {
		this.adapter = adapter;
	}
}
