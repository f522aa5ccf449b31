/*
 * Holds a media source row's views; its fields start null until they are assigned.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One folder of the media source chooser.
 */
final class MediaSourceHolder {
	TextView name;
	ImageView leftIcon;
	ImageView choosedIcon;
	ImageView bottomLine;
}
