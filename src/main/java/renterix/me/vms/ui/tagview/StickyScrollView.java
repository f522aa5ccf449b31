/*
 * A ScrollView with the two constructors that code and inflation call, adding no behavior of its
 * own.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling frame of the filter's tag groups.
 */
public class StickyScrollView extends ScrollView {

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
