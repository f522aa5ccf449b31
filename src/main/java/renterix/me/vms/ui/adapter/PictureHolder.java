/*
 * Holds the views of a month row. Its four fixed photo fields mean a row can show at most four
 * thumbnails. All fields start null until they are looked up.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A month row of the picture timeline: month, city, count and four thumbnails.
 */
final class PictureHolder {
	ImageView topLine;
	ImageView bottomLine;
	TextView month;
	ImageView photoOne;
	ImageView photoTwo;
	ImageView photoThree;
	ImageView photoFour;
	TextView city;
	TextView totalSize;
}
