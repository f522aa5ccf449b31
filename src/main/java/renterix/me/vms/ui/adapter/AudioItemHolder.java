/*
 * View holder that AudioLanguageAdapter stores as the row tag, so a recycled row skips
 * findViewById.
 */
package renterix.me.vms.ui.adapter;

import android.widget.TextView;

/**
 * Row of the audio track list: its name.
 */
public final class AudioItemHolder {
	final AudioLanguageAdapter adapter;
	public TextView textView;

	AudioItemHolder(AudioLanguageAdapter adapter) {
		this.adapter = adapter;
	}
}
