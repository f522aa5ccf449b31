/*
 * Holds the views of a menu child row and has no logic of its own; its fields start null until
 * they are looked up.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of a filter menu child row (ExpandableMenuAdapter).
 */
final class ExpandChildHolder {
	TextView name;
	ImageView choosed;
	RelativeLayout layout;
	ImageView line;
}
