package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.util.ImageUrlHelper;

/**
 * Base for adapters that load remote images with one shared set of options.
 */
public abstract class BaseImageAdapter<T> extends BaseListAdapter<T> {

	protected DisplayImageOptions imageOptions;

	public BaseImageAdapter(Context context) {
		super(context);

		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Load the image's helper functions
	 */
	protected final void loadImage(String imagePath, ImageView imageView) {
		// Null or empty paths load nothing: a pending load is cancelled and the ImageView cleared,
		// so a recycled row does not keep another item's image.
		if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
			String path = ImageUrlHelper.toImageUrl(imagePath);
			ImageLoader.getInstance().displayImage(path, imageView,
					imageOptions);
		} else {
			ImageLoader.getInstance().displayImage(null, imageView, imageOptions);
		}
	}
}
