/*
 * Holds a single MyImageView, whose measured size PictureMeasureListener records.
 */
package renterix.me.vms.ui.adapter;


import renterix.me.vms.ui.view.gridviewwithheader.MyImageView;

/**
 * One picture of the day grid.
 */
final class PictureGridHolder {
	MyImageView image;
}
