/*
 * Copies each measured width and height into the adapter's shared imageSize. A later measure of
 * any picture overwrites the earlier one, so imageSize reflects the last picture measured.
 */
package renterix.me.vms.ui.adapter;

import renterix.me.vms.ui.view.gridviewwithheader.MyImageView;

/**
 * Keeps the size the grid's pictures are laid out at.
 */
final class PictureMeasureListener implements MyImageView.OnMeasureListener {
	final PictureGridAdapter adapter;

	PictureMeasureListener(PictureGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onMeasureSize(int width, int height) {
		adapter.imageSize.set(width, height);
	}
}
