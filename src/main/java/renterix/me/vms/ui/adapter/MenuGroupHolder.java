/*
 * Holds a menu group header's views; its fields start null until they are assigned.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Header views of a picture filter menu group (ExpandMenuAdapter).
 */
final class MenuGroupHolder {
	TextView groupName;
	TextView itemsChosen;
	ImageView arrow;
}
