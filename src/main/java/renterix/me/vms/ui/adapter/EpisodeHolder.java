package renterix.me.vms.ui.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of an episode row with its action buttons (EpisodeListAdapter).
 */
final class EpisodeHolder {
	ImageView image;
	TextView title;
	ImageButton play;
	ImageButton download;
	ImageButton playTo;
	ImageButton more;
}
