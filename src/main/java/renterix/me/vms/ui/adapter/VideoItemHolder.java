/*
 * Holds a private-video row's views: the thumbnail, title and runtime, plus the more button and
 * its layout, and the play and download buttons. All fields start null until they are looked up.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.me.vms.ui.view.FoldingLineTextView;

/**
 * Row views of a private-video row (VideoListAdapter).
 */
final class VideoItemHolder {
	ImageView thumbnail;
	FoldingLineTextView title;
	TextView runtime;
	ImageView moreButton;
	LinearLayout moreLayout;
	ImageButton playButton;
	ImageButton downloadButton;
}
