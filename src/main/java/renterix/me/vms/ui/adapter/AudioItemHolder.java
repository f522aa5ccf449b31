package renterix.me.vms.ui.adapter;

import android.widget.TextView;

/**
 * Row of the audio track list: its name.
 */
public final class AudioItemHolder {
	final AudioTrackAdapter2 adapter;
	public TextView textView;

	AudioItemHolder(AudioTrackAdapter2 adapter) {
		this.adapter = adapter;
	}
}
