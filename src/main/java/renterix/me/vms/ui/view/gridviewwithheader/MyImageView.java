/*
 * ImageView that reports its measured width and height to an optional listener after every measure
 * pass.
 */
package renterix.me.vms.ui.view.gridviewwithheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells a listener the size it was measured to (so pictures can be loaded at
 * that size).
 */
public class MyImageView extends ImageView {
	private OnMeasureListener onMeasureListener;

	public interface OnMeasureListener {
		void onMeasureSize(int width, int height);
	}

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMeasureListener(OnMeasureListener listener) {
		onMeasureListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The listener is called after super.onMeasure, so the measured width and height hold this
		// pass's result. It can run several times per layout, with different sizes each time.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (onMeasureListener != null) {
			onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
		}
	}
}
