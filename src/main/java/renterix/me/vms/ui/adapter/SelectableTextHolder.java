package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of a selectable text list: the selection mark and the text.
 */
public final class SelectableTextHolder {
	public ImageView image;
	public TextView text;
}
