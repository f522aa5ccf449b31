/*
 * Views of one add-on tile, held for reuse by its adapter.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One add-on tile.
 */
final class AddonHolder {
	ImageView poster;
	TextView name;
}
