/*
 * Holds a group header's views; its fields start null and carry no logic.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Header views of a filter menu group (ExpandableMenuAdapter).
 */
final class ExpandGroupHolder {
	TextView groupName;
	TextView itemsChosen;
	ImageView arrow;
}
