/*
 * Binds channel file items to list rows, each showing the item's label and a poster loaded
 * asynchronously through the shared Universal Image Loader instance. Rows reuse recycled views
 * through a holder kept in the view tag, and each thumbnail path is resolved to a loadable URL
 * before it reaches the loader.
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

public final class ChannelAdapter extends BaseListAdapter<ChannelsModel.FileItem> {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * One placeholder drawable covers loading, empty and failed images. RGB_565 stores 2 bytes per
	 * pixel where ARGB_8888 uses 4, and resetViewBeforeLoading clears a recycled view before its
	 * new image arrives.
	 */
	protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.video_bg)
			.showImageForEmptyUri(R.drawable.video_bg)
			.showImageOnFail(R.drawable.video_bg)

			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).resetViewBeforeLoading()

			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public ChannelAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.addon_final_page_list_item,
					null);
			holder = new ChannelHolder(this);
			holder.poster = (ImageView) convertView
					.findViewById(R.id.program_poster);
			holder.name = (TextView) convertView.findViewById(R.id.program_name);
			convertView.setTag(holder);
		} else {
			holder = (ChannelHolder) convertView.getTag();
		}
		ChannelsModel.FileItem program = items.get(position);
		holder.name.setText(program.label);
		if (!TextUtils.isEmpty(program.thumbnail)) {
			String thumbnail;
			if(program.thumbnail.startsWith("http://")){
				thumbnail = program.thumbnail;
			}else{
				thumbnail = ImageUrlHelper.getImageUrl(items.get(position).thumbnail);
			}
			imageLoader.displayImage(thumbnail, holder.poster,displayOptions);
		} else {
			// A null URI makes the loader show the empty-URI placeholder, so a recycled row does
			// not keep the previous item's poster.
			imageLoader.displayImage(null, holder.poster, displayOptions);
		}
		return convertView;
	}
}
