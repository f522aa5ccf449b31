/*
 * Fills item views with the label and poster of each ChannelsModel.FileItem, loading posters
 * asynchronously through the shared Universal Image Loader instance. Views are recycled through an
 * AddonHolder kept as the view's tag, so every bind must overwrite both the text and the image.
 */
package renterix.me.vms.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import jsonrpc.api.util.ImageUrlHelper;
import jsonrpc.api.call.model.ChannelsModel;

import renterix.mgge.qjinzsdffdgsfd.R;

@SuppressLint("InflateParams")
public final class AddonAdapter extends BaseListAdapter<ChannelsModel.FileItem> {

	private ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;

	public AddonAdapter(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		// Posters are cached in memory and on disk, downsampled by a power-of-two factor and
		// decoded as RGB_565 (2 bytes per pixel instead of 4); resetViewBeforeLoading blanks a
		// recycled ImageView before the new poster arrives.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).resetViewBeforeLoading()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddonHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridiview_item_addons, null);
			holder = new AddonHolder();
			holder.poster = (ImageView) convertView.findViewById(R.id.addon_poster);
			holder.name = (TextView) convertView.findViewById(R.id.addon_name);
			convertView.setTag(holder);
		} else {
			holder = (AddonHolder) convertView.getTag();
		}
		ChannelsModel.FileItem addonItem = items.get(position);
		holder.name.setText(addonItem.label);

		// With no thumbnail the poster is cleared, so a recycled cell does not keep the previous
		// add-on's image.
		if (!TextUtils.isEmpty(addonItem.thumbnail)) {
			String posterUrl = addonItem.thumbnail.startsWith("http://") ? addonItem.thumbnail : ImageUrlHelper
					.getImageUrl(items.get(position).thumbnail);
			imageLoader.displayImage(posterUrl, holder.poster, displayOptions);
		} else {
			// Cancelling first keeps a still-running load for the view's previous item from
			// setting its image after the clear.
			imageLoader.cancelDisplayTask(holder.poster);
			holder.poster.setImageDrawable(null);
		}
		return convertView;
	}
}
