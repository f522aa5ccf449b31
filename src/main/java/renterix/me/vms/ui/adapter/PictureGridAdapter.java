/*
 * Fills a grid with header rows: each cell loads a picture through Universal Image Loader from a
 * URL built from the item's path and a size dimension, and each header shows the day range and
 * address of its group. Rows are grouped by getGroupId, so items with the same id sit under one
 * header. The items, inflater and context come from BaseListAdapter.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.util.ImageUrlHelper;

import renterix.me.vms.lib.model.MediaItem;
import renterix.me.vms.ui.view.gridviewwithheader.GridHeadersAdapter;
import renterix.me.vms.ui.view.gridviewwithheader.MyImageView;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class PictureGridAdapter extends BaseListAdapter<MediaItem>
		implements GridHeadersAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** 图片显示设置 */
	private DisplayImageOptions displayOptions;
	
	public PictureGridAdapter(Context context) {
		super(context);

		// Caches in memory and on disk, shows one placeholder for loading, empty URI and failure,
		// downsamples by powers of two, follows EXIF orientation, and decodes as RGB_565, which
		// uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.photo_default_loading)
				.showImageForEmptyUri(R.drawable.photo_default_loading)
				.showImageOnFail(R.drawable.photo_default_loading)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).resetViewBeforeLoading()
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	
	Point imageSize = new Point(0, 0);
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PictureGridHolder holder = null;
		
		if (convertView == null) {

			holder = new PictureGridHolder(); 
			convertView = inflater.inflate(R.layout.gridview_item_picture_detail, parent, false);
			holder.image = (MyImageView) convertView.findViewById(R.id.grid_item);
			convertView.setTag(holder);
			
			// The measure listener is attached only when a cell is first created, so a recycled
			// cell keeps exactly one listener.
			holder.image.setOnMeasureListener(new PictureMeasureListener(this));
			
		} else {
			holder = (PictureGridHolder) convertView.getTag();
		}
		
		MediaItem item = items.get(position);
		String path = item.getPath();
		// The dimension is in pixels and the cast truncates it; for example, 120.6 becomes 120
		// before it goes into the URL.
		int size = (int) context.getResources().getDimension(
				R.dimen.grid_image_height);
		context.getResources().getDimension(R.dimen.grid_image_height);
        String imageUrl = ImageUrlHelper.buildUrl(path, size);
		holder.image.setTag(imageUrl);
		imageLoader.displayImage(imageUrl, holder.image, displayOptions); 
		
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		PictureHeaderHolder holder;
		if (convertView == null) {
			holder = new PictureHeaderHolder();
			convertView = inflater.inflate(R.layout.gridview_item_picture_header, parent, false);
			holder.days = (TextView) convertView.findViewById(R.id.tvDays);
			holder.address = (TextView) convertView.findViewById(R.id.tvAddress);
			convertView.setTag(holder);
		} else {
			holder = (PictureHeaderHolder) convertView.getTag();
		}

		MediaItem item = items.get(position);
		String address = item.getAddress();
		String days = item.getDays();
		// Splits on '-' and zero-pads the first and last parts: "3-7" becomes "03-07", "5-6-9"
		// becomes "05-09" and "7" becomes "07". A part that is not a number throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(days)) {
			String[] dayArr = days.split("\\-");
			if(dayArr.length > 1) {
				days = String.format("%02d", Integer.valueOf((dayArr[0])));
				days += "-";
				days += String.format("%02d", Integer.valueOf((dayArr[dayArr.length - 1])));
			} else {
				days = String.format("%02d", Integer.valueOf((dayArr[0])));
			}
		} else {
			days = "";
		}
		holder.days.setText(days);
		// An empty address or "others" is hidden with INVISIBLE, which keeps its space in the
		// header layout.
		boolean isOthers = TextUtils.isEmpty(address) || "others".equals(address);
		holder.address.setText(isOthers ? "" : address);
		holder.address.setVisibility(isOthers ? View.INVISIBLE : View.VISIBLE);
		
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return items.get(position).getGroupId();
	}

}
