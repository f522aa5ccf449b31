/*
 * Renders the side menu from a list of typed items, where type 5 rows are plain dividers and every
 * other row has an icon and a title. A row is drawn highlighted when it is the type 1 entry and no
 * library is selected, or a type 2, 6 or 7 entry whose library id matches selectedLibrary. Two
 * view types let the list recycle divider views and normal views separately, so a divider view is
 * never bound as a normal row.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.bean.LeftMenuItem;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class LeftMenuAdapter extends BaseListAdapter<LeftMenuItem> {
	// 如果选中的资源库就等于items中item,则设为选中状态
	public VidOnMeMode.MediaLibrary selectedLibrary;

	public LeftMenuAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value returned by getItemViewType, which returns only 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (items.get(position).type == 5) {
			return 0; // 分割线
		} else {
			return 1; // 普通条目
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 若缓存convertView为空，则需要创建View
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case 0:
				convertView = inflater
						.inflate(R.layout.left_settings_dynamic_item_line, null);
				break;
			case 1:
				LeftMenuHolder item = null;
				convertView = inflater.inflate(R.layout.left_settings_dynamic_item, null);
				item = new LeftMenuHolder();
				item.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
				item.title = (TextView) convertView.findViewById(R.id.tvName);
				item.layout = (RelativeLayout) convertView.findViewById(R.id.left_item_rl);
				// 为该view设置标识holder
				convertView.setTag(item);
				break;
			}
		}

		// Divider rows carry no holder and need no binding.
		switch (getItemViewType(position)) {
		case 0:
			break;

		case 1:
			// 取出holder
			LeftMenuHolder holder = (LeftMenuHolder) convertView.getTag();
			LeftMenuItem leftMenuItem = items.get(position);
			VidOnMeMode.MediaLibrary library = leftMenuItem.library;
			// The home entry counts as selected only when no library is selected and the entry
			// itself has no library.
			if (leftMenuItem.type == 1
					&& null == selectedLibrary && null == library) {
				holder.layout.setBackgroundResource(R.drawable.shape_left_muen_item);
				holder.title.setTextColor(context.getResources().getColor(R.color.white));
				holder.icon.setImageResource(R.drawable.ic_home_selected);
			} else if (leftMenuItem.type == 7 && null != selectedLibrary && null != library && selectedLibrary.id == library.id) {
				holder.layout.setBackgroundResource(R.drawable.shape_left_muen_item);
				holder.title.setTextColor(context.getResources().getColor(R.color.white));
				holder.icon.setImageResource(R.drawable.ic_mediaother_selected);
			} else if (leftMenuItem.type == 6 && null != selectedLibrary && null != library && selectedLibrary.id == library.id) {
				holder.layout.setBackgroundResource(R.drawable.shape_left_muen_item);
				holder.title.setTextColor(context.getResources().getColor(R.color.white));
				holder.icon.setImageResource(R.drawable.ic_pic_selected);
			} else if (leftMenuItem.type == 2 && null != selectedLibrary && null != library && selectedLibrary.id == library.id) {
				holder.layout.setBackgroundResource(R.drawable.shape_left_muen_item);
				holder.title.setTextColor(context.getResources().getColor(R.color.white));
				holder.icon.setImageResource(R.drawable.ic_media_selected);
			} else {
				// Unselected rows restore the default icon, colour and selector, which undoes any
				// highlight left on a recycled view.
				holder.icon.setImageResource(leftMenuItem.icon);
				holder.title.setTextColor(context.getResources().getColor(R.color.left_text_selector));
				holder.layout.setBackgroundResource(R.drawable.item_left_menu_selector);
			}
			holder.title.setText(leftMenuItem.title);
			break;
		}

		return convertView;
	}

	/**
	 * Affects only rows bound afterwards; the list must be redrawn, for example through
	 * notifyDataSetChanged, to move the highlight.
	 */
	public final void setSelectedLibrary(VidOnMeMode.MediaLibrary selectedLibrary) {
		this.selectedLibrary = selectedLibrary;
	}
}
