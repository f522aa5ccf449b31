/*
 * Resolves the theme's selectableItemBackground attribute once, in the constructor, and sets it as
 * the frame's foreground, so the feedback draws above the children.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A frame that shows the platform's touch feedback (a ripple) over its child when pressed.
 */
public class MaterialRippleLayout extends FrameLayout {

	public MaterialRippleLayout(Context context) {
		this(context, null);
	}

	public MaterialRippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedValue value = new TypedValue();
		// When the theme gives no drawable resource, the frame gets no foreground.
		if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)
				&& value.resourceId != 0) {
			setForeground(getResources().getDrawable(value.resourceId, context.getTheme()));
		}
	}
}
