package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;

import jsonrpc.api.util.ImageUrlHelper;

/**
 * Base for adapters that load remote images with one shared set of options.
 */
public abstract class BaseImageAdapter<T> extends BaseListAdapter<T> {

	protected d_2 imageOptions;

	public BaseImageAdapter(Context context) {
		super(context);

		imageOptions = new e_2().a(true)
				.b(true).c(true).a()
				.a(com.c.a.b.a.e.IN_SAMPLE_INT).a(Bitmap.Config.RGB_565)
				.b();
	}

	/**
	 * Load the image's helper functions
	 */
	protected final void loadImage(String imagePath, ImageView imageView) {
		// Null or empty paths load nothing, and the ImageView keeps its current image.
		if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
			String path = ImageUrlHelper.toImageUrl(imagePath);
			f_2.a().a(path, imageView,
					imageOptions);
		}
	}
}
