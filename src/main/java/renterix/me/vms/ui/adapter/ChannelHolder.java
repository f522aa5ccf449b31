/*
 * Cached poster and name views of one channel tile.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One channel tile.
 */
final class ChannelHolder {
	ImageView poster;
	TextView name;

	ChannelHolder(ChannelAdapter adapter) {
	}
}
