/*
 * Holds a selection-hint row's mark and text; both fields start null until they are assigned.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row of a list with a selection hint: the mark and the text.
 */
public final class TextItemHolder {
	public ImageView selectedImage;
	public TextView textView;
}
