/*
 * Holds the views of an other_video_item row: the image, the title and four action buttons, each
 * of which gets its own position-bound click listener.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of an other_video_item row with its action buttons (PlaylistAdapter, EpisodeListAdapter).
 */
final class ViewHolder {
	ImageView image;
	TextView title;
	ImageButton play;
	ImageButton download;
	ImageButton playTo;
	ImageButton more;
}
