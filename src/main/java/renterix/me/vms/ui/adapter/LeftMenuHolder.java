/*
 * Holds the views of a left menu row; its fields start null until they are assigned.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one ordinary left menu row. */
final class LeftMenuHolder {
	ImageView icon;
	TextView title;
	RelativeLayout layout;
}
