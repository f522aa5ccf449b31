package renterix.me.vms.ui.adapter;

import android.widget.ImageView;

/**
 * One picture of the tile grid.
 */
final class PictureTileHolder {
	ImageView image;
}
