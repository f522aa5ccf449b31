package renterix.me.vms.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmaps from the app's resources.
 */
public final class BitmapUtils {
	private BitmapUtils() {
	}

	/**
	 * Decodes a drawable resource in RGB_565 (half the memory of ARGB_8888); null when it cannot
	 * be decoded, e.g. a shape drawable.
	 */
	public static Bitmap decodeResource(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	public static Drawable toDrawable(Bitmap bitmap, Context context) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
