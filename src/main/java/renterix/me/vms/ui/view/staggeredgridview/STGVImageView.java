/*
 * Sizes an image view to a known picture's aspect ratio. setImageWidth and setImageHeight store
 * the picture's size and ask for a new layout. onMeasure then takes the width the column offers
 * and derives the height from the stored ratio.
 */
package renterix.me.vms.ui.view.staggeredgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView of a staggered list. Once given an image size, it keeps that aspect ratio at
 * whatever width its column gives it.
 */
public class STGVImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public STGVImageView(Context context) {
		super(context);
	}

	public STGVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int width) {
		imageWidth = width;
		requestLayout();
	}

	public void setImageHeight(int height) {
		imageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until both sizes are positive, normal ImageView measuring applies, which also keeps the
		// division below from dividing by zero.
		if (imageWidth > 0 && imageHeight > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// With no width limit given, the picture's own width is used, so the view is then the
			// picture's full size.
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				width = imageWidth;
			}
			// The long cast keeps the product from overflowing int; e.g. width 360 with a 1000 x
			// 750 picture gives 360 * 750 / 1000 = 270.
			setMeasuredDimension(width, (int) ((long) width * imageHeight / imageWidth));
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
