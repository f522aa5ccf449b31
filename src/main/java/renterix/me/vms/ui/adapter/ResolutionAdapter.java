/*
 * Builds each row through SelectableItemHolder. Membership in the inherited selectedPositions
 * decides both the mark and the suffix, and setBitrateLabel redraws every row.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The remote player's resolution choices; the marked row also shows the bitrate label (the real
 * bitrate of "auto" or "original"), e.g. "Auto (12Mbps)".
 */
public final class ResolutionAdapter extends BaseListAdapter<String> {
	/**
	 * Null until set; while it is null, a selected row shows the bare choice text.
	 */
	private String bitrateLabel;

	public ResolutionAdapter(Context context) {
		super(context);
	}

	public void setBitrateLabel(String label) {
		this.bitrateLabel = label;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableItemHolder holder = SelectableItemHolder.of(inflater, convertView);
		boolean selected = selectedPositions.contains(position);
		// INVISIBLE rather than GONE keeps the mark's space, so the text does not shift between
		// selected and unselected rows.
		holder.image.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		String text = items.get(position);
		// Every selected position gets the same suffix, so if two rows are selected, both show the
		// one label.
		holder.text.setText(selected && bitrateLabel != null ? text + " (" + bitrateLabel + ")" : text);
		return holder.row;
	}
}
