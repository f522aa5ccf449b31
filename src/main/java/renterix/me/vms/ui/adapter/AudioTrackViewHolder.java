package renterix.me.vms.ui.adapter;

import android.widget.TextView;

/**
 * Row of a track list: its name.
 */
public final class AudioTrackViewHolder {
	final AudioTrackAdapter adapter;
	public TextView trackText;

	AudioTrackViewHolder(AudioTrackAdapter adapter) {
		this.adapter = adapter;
	}
}
