/*
 * Holds one row's views. A row uses either the showServer part or the addServer part; all fields
 * start null.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one ServerAdapter row: either the server part (icon, name, address) or the add row.
 */
final class ServerViewHolder {
	ImageView icon;
	TextView name;
	TextView ip;
	LinearLayout addServer;
	LinearLayout showServer;
}
