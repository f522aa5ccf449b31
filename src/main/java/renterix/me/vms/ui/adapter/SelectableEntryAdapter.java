/*
 * Builds each row from the with_selected_hint_of_text layout. A recycled row's
 * SelectableEntryHolder is reused from its tag. The row then shows the entry's name and is marked
 * when its position is in selectedPositions.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.me.core.model.DirectoryEntry;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * List of directory entries with a selection mark, driven by the inherited selectedPositions.
 */
public final class SelectableEntryAdapter extends BaseListAdapter<DirectoryEntry> {

	public SelectableEntryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableEntryHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the list supplies the row's layout params rather
			// than the layout's root.
			convertView = inflater.inflate(
					R.layout.with_selected_hint_of_text, null);
			holder = new SelectableEntryHolder();
			holder.selectedImage = (ImageView) convertView
					.findViewById(R.id.withselectedtext_selectedimg);
			holder.text = (TextView) convertView
					.findViewById(R.id.withselectedtext_textview);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.with_select_ll_id);
			// The holder is stored as the tag because the recycled branch below reads it back; a
			// recycled view carrying any other tag would fail the cast.
			convertView.setTag(holder);
		} else {
			holder = (SelectableEntryHolder) convertView.getTag();
		}

		// items.get throws if position is past the end of the list, so items must match the count
		// the list was told.
		holder.text.setText(items.get(position).getName());
		// Selection is keyed by position, so it must be refreshed whenever items change. Both
		// branches set state because rows are recycled. INVISIBLE keeps the mark's space so the
		// text does not shift.
		if (selectedPositions.contains(position)) {
			// setSelected lets any selected-state color or drawable on the text change together
			// with the mark.
			holder.text.setSelected(true);
			holder.selectedImage.setVisibility(View.VISIBLE);
		} else {
			holder.selectedImage.setVisibility(View.INVISIBLE);
			holder.text.setSelected(false);
		}
		return convertView;
	}
}
