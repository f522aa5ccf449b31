/*
 * Holds a day header's two text views; both start null.
 */
package renterix.me.vms.ui.adapter;

import android.widget.TextView;

/**
 * The header of one day in the picture grid.
 */
final class PictureHeaderHolder {
	TextView days;
	TextView address;
}
