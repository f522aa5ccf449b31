package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
		SelectableTextHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.with_selected_hint_of_text, null);
			holder = new SelectableTextHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.withselectedtext_selectedimg);
			holder.text = (TextView) convertView.findViewById(R.id.withselectedtext_textview);
			convertView.setTag(holder);
		} else {
			holder = (SelectableTextHolder) convertView.getTag();
		}
		SubtitleItem item = items.get(position);
		convertView.setTag(R.id.tag, item);
		holder.text.setText(item.name != null ? item.name : "# " + item.index);
		holder.image.setVisibility(isMarked(item) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/** Keeps the selected position (isSelected) on the row of the subtitle in use. */
	@Override
	public void notifyDataSetChanged() {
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
