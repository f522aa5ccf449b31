package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;

import jsonrpc.api.call.model.ChannelsModel;
import jsonrpc.api.util.ImageUrlHelper;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 播放源适配器
 */
public final class AddonsAdapter extends BaseListAdapter<ChannelsModel.FileItem> {

	private f_2 imageLoader;
	private d_2 displayOptions;

	public AddonsAdapter(Context context) {
		super(context);
		imageLoader = f_2.a();
		// Built once and shared by every row. library_bg is passed to three of the builder's image
		// slots, and bitmaps decode as RGB_565, which uses two bytes per pixel and has no alpha.
		displayOptions = new e_2()

				.a(true).b(true).a(R.drawable.library_bg)
				.b(R.drawable.library_bg).c(R.drawable.library_bg)
				.a(com.c.a.b.a.e.IN_SAMPLE_INT).c(true).a().a(Bitmap.Config.RGB_565)
				.b();
	}

	/**
	 * Grid cell for one addon: its label and its icon.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.gridview_item_addons_final_page, null);

			holder = new GridItemHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.ivAddonsIcon);
			holder.title = (TextView) convertView
					.findViewById(R.id.tvAddonsTitle);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		ChannelsModel.FileItem info = items.get(position);
		String name = info.label;
		String imageUrl = info.thumbnail;
		holder.title.setText(name);
		
		if (!TextUtils.isEmpty(imageUrl)) {
			if(!imageUrl.startsWith("http://"))
			{
				//直接来自addons的icon，则需要组出url
				imageUrl = ImageUrlHelper.buildUrl(imageUrl);
			}
		} else {
			// A null or empty thumbnail becomes "" so the loader is always called and the recycled
			// row is rebound.
			imageUrl = "";
		}
		imageLoader.a(imageUrl, holder.image, displayOptions);
		return convertView;
	}

}
