/*
 * Cached views of one add-on list row: poster, name and the nextPage image.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One add-on row.
 */
final class AddonItemHolder {
	ImageView poster;
	TextView name;
	ImageView nextPage;

	AddonItemHolder(AddonListAdapter adapter) {
	}
}
