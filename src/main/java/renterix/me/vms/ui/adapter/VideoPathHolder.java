/*
 * Holds a private-video folder row's views; the fields start null and the holder carries no logic.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import renterix.me.vms.ui.view.FoldingLineTextView;

/**
 * Row views of a private-video folder row (VideoPathAdapter).
 */
final class VideoPathHolder {
	ImageView thumbnail;
	FoldingLineTextView title;
	TextView size;
	ImageView lastLine;
}
