package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The remote player's resolution choices; the marked row also shows the bitrate label (the real
 * bitrate of "auto" or "original"), e.g. "Auto (12Mbps)".
 */
public final class ResolutionAdapter extends BaseListAdapter<String> {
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
		boolean selected = selectedPositions.contains(position);
		holder.image.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		String text = items.get(position);
		holder.text.setText(selected && bitrateLabel != null ? text + " (" + bitrateLabel + ")" : text);
		return convertView;
	}
}
