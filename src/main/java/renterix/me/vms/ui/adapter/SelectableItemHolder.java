package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of a selectable item list: the selection mark and the text.
 */
public final class SelectableItemHolder {
	public ImageView image;
	public TextView text;
}
