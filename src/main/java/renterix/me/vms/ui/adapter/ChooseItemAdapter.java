/*
 * Lists plain strings, each row showing a marker image only when its position is in
 * selectedPositions; widgets are cached in a SelectableItemHolder kept as the view's tag.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class ChooseItemAdapter extends BaseListAdapter<String> {

	public ChooseItemAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableItemHolder holder;
		if (convertView == null) {
			holder = new SelectableItemHolder();
			convertView = inflater.inflate(R.layout.encode_chooseitem, null);
			holder.text = (TextView) convertView
					.findViewById(R.id.ftp_chooseitemtxt);
			holder.image = (ImageView) convertView
					.findViewById(R.id.ftp_chooseitemimg);
			convertView.setTag(holder);
		} else {
			holder = (SelectableItemHolder) convertView.getTag();
		}
		String info = items.get(position);

		holder.text.setText(info);

		// INVISIBLE rather than GONE keeps the marker's space, so text stays aligned whether or
		// not a row is selected.
		if (selectedPositions.contains(position)) {
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.image.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
