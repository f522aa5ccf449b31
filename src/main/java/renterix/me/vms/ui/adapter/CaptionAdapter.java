/*
 * Subtitle list adapter built on the shared SelectableItemHolder row. A subtitle counts as the one
 * in use when both its type and its index equal those of selected. That test drives the check
 * image in getView and the selected position kept by notifyDataSetChanged.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.selvevel.lib.player.SubtitleItem;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The remote player's subtitles; the one in use is marked. A row's SubtitleItem is under
 * R.id.tag.
 */
public final class CaptionAdapter extends BaseListAdapter<SubtitleItem> {
	private SubtitleItem selected;

	public CaptionAdapter(Context context) {
		super(context);
	}

	/** null marks none. */
	public void setSelectedSubtitle(SubtitleItem subtitle) {
		this.selected = subtitle;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableItemHolder holder = SelectableItemHolder.of(inflater, convertView);
		SubtitleItem item = items.get(position);
		holder.row.setTag(R.id.tag, item);
		// A subtitle without a name shows its index instead, for example "# 2".
		holder.text.setText(item.name != null ? item.name : "# " + item.index);
		holder.image.setVisibility(isMarked(item) ? View.VISIBLE : View.INVISIBLE);
		return holder.row;
	}

	/** Keeps the selected position (isSelected) on the row of the subtitle in use. */
	@Override
	public void notifyDataSetChanged() {
		// The old selection is cleared first, so when selected is null no row stays selected.
		clearSelection();
		for (int i = 0; items != null && i < items.size(); i++) {
			if (isMarked(items.get(i))) {
				selectPosition(i);
			}
		}
		super.notifyDataSetChanged();
	}

	private boolean isMarked(SubtitleItem item) {
		return selected != null && selected.type == item.type && selected.index == item.index;
	}
}
