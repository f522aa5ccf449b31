/*
 * Cached views of one cast cell: picture, name, job and count.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a cast cell (CastAdapter).
 */
final class CastItemHolder {
	ImageView picture;
	TextView name;
	TextView job;
	TextView count;
}
