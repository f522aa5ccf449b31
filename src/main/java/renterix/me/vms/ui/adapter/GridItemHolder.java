/*
 * Holds a grid cell's title and image views together with the AddonsAdapter passed to its
 * constructor.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GridItemHolder {

	public TextView title;
	public ImageView image;

	final AddonsAdapter adapter;

	public GridItemHolder(AddonsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
