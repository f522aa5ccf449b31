/*
 * Lists media sources by name only; each row view is inflated once and reused through a holder
 * kept in its tag, and only the name text is rebound for each position.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.me.vms.lib.model.FileItemWrapper;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class MediaSourceAdapter extends BaseListAdapter<FileItemWrapper> {
	public MediaSourceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaSourceHolder holder;
		if (convertView == null) {
			holder = new MediaSourceHolder();
			convertView = inflater.inflate(R.layout.common_media_source_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tvShowName);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.ivLeftIcon);
			holder.choosedIcon = (ImageView) convertView.findViewById(R.id.ivChoosedIcon);
			holder.bottomLine = (ImageView) convertView.findViewById(R.id.ivBottomLine);
			// The check icon and the left icon are hidden once at inflation; getView never shows
			// them, so recycled rows keep them hidden.
			holder.choosedIcon.setVisibility(View.GONE);
			holder.leftIcon.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (MediaSourceHolder) convertView.getTag();
		}

		FileItemWrapper item = items.get(position);
		holder.name.setText(item.getName());
		return convertView;
	}
}
