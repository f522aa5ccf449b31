/*
 * Holds a selectable entry row's views. SelectableEntryAdapter fills the fields and keeps the
 * holder in the row's tag.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of a selectable directory-entry list: mark, name and the row layout.
 */
public final class SelectableEntryHolder {
	public ImageView selectedImage;
	public TextView text;
	public LinearLayout layout;
}
