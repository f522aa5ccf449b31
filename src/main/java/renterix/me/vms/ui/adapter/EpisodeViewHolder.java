/*
 * Holds the views of an episode row. The constructor takes the adapter but keeps nothing from it,
 * so every field must be assigned after creation.
 */
package renterix.me.vms.ui.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of an episode check row (EpisodeAdapter).
 */
public final class EpisodeViewHolder {
	public CheckBox checkBox;
	public TextView episodeText;
	public RelativeLayout itemLayout;

	EpisodeViewHolder(EpisodeAdapter adapter) {
	}
}
