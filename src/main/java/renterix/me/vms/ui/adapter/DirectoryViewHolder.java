/*
 * Holder with public fields, so code outside this package can fill and read the views of one
 * folder row.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of the phone's video folder list: name, video count and folder icon.
 */
public final class DirectoryViewHolder {
	public TextView nameText;
	public TextView sizeText;
	public ImageView directoryImage;
}
