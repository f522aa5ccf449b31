/*
 * Lists DirectoryEntry names for subtitle browsing and shows a mark on rows whose position is in
 * the inherited selectedPositions. Row views are recycled through a SubtitleBrowserHolder kept as
 * the view tag.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.me.core.model.DirectoryEntry;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class SubtitleBrowserAdapter extends BaseListAdapter<DirectoryEntry> {
	public SubtitleBrowserAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubtitleBrowserHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subtitle_listitem_browser,
					null);
			holder = new SubtitleBrowserHolder(this);
			holder.dirView = (TextView) convertView
					.findViewById(R.id.subtitle_browser_item_dir_tv);
			holder.selectedView = (ImageView) convertView
					.findViewById(R.id.subtitle_browser_item_selected_cb);
			convertView.setTag(holder);
		} else {
			holder = (SubtitleBrowserHolder) convertView.getTag();
		}

		DirectoryEntry subtitle = items.get(position);
		holder.dirView.setText(subtitle.getName());
		// The position is boxed to an Integer for the lookup; unselected rows use INVISIBLE rather
		// than GONE so the mark keeps its space and names stay aligned.
		if (selectedPositions.contains(position)) {
			holder.selectedView.setVisibility(View.VISIBLE);
		} else {
			holder.selectedView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
