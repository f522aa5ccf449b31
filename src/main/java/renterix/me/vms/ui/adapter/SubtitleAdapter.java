/*
 * Lists online subtitle results by name and marks as selected each position held in the base
 * class's selectedPositions.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 在线字幕界面的适配器
 * 
 */
public final class SubtitleAdapter extends BaseListAdapter<VidOnMeMode.OnlineSubtitleList> {
	public SubtitleAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubtitleHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.online_subtitle_listitem_lift, null);
			holder = new SubtitleHolder(this);
			holder.name = (TextView) convertView
					.findViewById(R.id.subtitle_browser_item_dir_tv);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.subtitle_browser_item_selected_cb);
			convertView.setTag(holder);
		} else {
			holder = (SubtitleHolder) (convertView.getTag());
		}
		VidOnMeMode.OnlineSubtitleList item = items.get(position);
		holder.name.setText(item.name);

		// Setting selected on both the check image and the name lets their state drawables and
		// colours switch together. Both branches set it, so a recycled row drops a stale
		// selection.
		if (selectedPositions.contains(position)) {
			holder.checkBox.setSelected(true);
			holder.name.setSelected(true);
		} else {
			holder.checkBox.setSelected(false);
			holder.name.setSelected(false);
		}
		return convertView;
	}
}
