package renterix.me.vms.ui.adapter;

import android.widget.ImageView;

/**
 * A year row of the picture timeline.
 */
final class PictureTimeHolder {
	ImageView left;
	ImageView middle;
	ImageView right;
}
