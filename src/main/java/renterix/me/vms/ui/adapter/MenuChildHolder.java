/*
 * Holds a menu choice row's views; its fields start null and it carries no logic.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of a picture filter menu choice (ExpandMenuAdapter).
 */
final class MenuChildHolder {
	TextView itemText;
	ImageView chosenIcon;
	RelativeLayout expandRel;
}
