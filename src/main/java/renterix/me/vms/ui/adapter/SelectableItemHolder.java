/*
 * Holds a selectable row's views and builds the row itself. of either reads the holder back from a
 * recycled view's tag, or inflates a fresh row, looks up its mark and text, and tags it.
 */
package renterix.me.vms.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Row of a selectable item list: the selection mark and the text.
 */
public final class SelectableItemHolder {
	public ImageView image;
	public TextView text;
	/**
	 * The inflated row view; getView returns it so the list recycles the view that carries this
	 * holder.
	 */
	View row;

	/** The holder of convertView, or of a new with_selected_hint_of_text row where it is null. */
	static SelectableItemHolder of(LayoutInflater inflater, View convertView) {
		if (convertView != null) {
			// Assumes every recycled view was made by of; a view with another kind of tag fails
			// the cast.
			return (SelectableItemHolder) convertView.getTag();
		}
		SelectableItemHolder holder = new SelectableItemHolder();
		// No parent is passed, so the root's layout params in the layout file are not applied.
		holder.row = inflater.inflate(R.layout.with_selected_hint_of_text, null);
		holder.image = (ImageView) holder.row.findViewById(R.id.withselectedtext_selectedimg);
		holder.text = (TextView) holder.row.findViewById(R.id.withselectedtext_textview);
		holder.row.setTag(holder);
		return holder;
	}
}
