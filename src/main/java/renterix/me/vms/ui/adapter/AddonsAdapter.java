/*
 * Fills a grid of addon entries, one cell per ChannelsModel.FileItem, showing the item's label and
 * a thumbnail that the Universal Image Loader singleton loads asynchronously. getView reuses the
 * cell's holder through the view tag, turns the thumbnail into a loadable URL, and hands it to the
 * loader with the display options built once in the constructor.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.call.model.ChannelsModel;
import jsonrpc.api.util.ImageUrlHelper;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 播放源适配器
 */
public final class AddonsAdapter extends BaseListAdapter<ChannelsModel.FileItem> {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public AddonsAdapter(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		// Every cell shares these options: images are cached in memory and on disk, and library_bg
		// stands in while loading, for an empty URI and on failure. Decoding downsamples by powers
		// of two, and RGB_565 uses 2 bytes per pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder()

				.cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.library_bg)
				.showImageForEmptyUri(R.drawable.library_bg).showImageOnFail(R.drawable.library_bg)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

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
			imageUrl = "";
		}
		imageLoader.displayImage(imageUrl, holder.image, displayOptions);
		return convertView;
	}

}
