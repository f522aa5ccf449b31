/*
 * A centered, single-line, padded TextView whose background is a freshly built rounded outline.
 * Text and stroke take one of two colors according to the tag's checked flag.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The view of one tag: its name in a rounded box, highlighted while the tag is checked.
 */
public class TagView extends TextView {
	private static final int COLOR_CHECKED = Color.rgb(0x33, 0x99, 0xff);
	private static final int COLOR_NORMAL = Color.rgb(0x88, 0x88, 0x88);
	private TagItem item;

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		setGravity(Gravity.CENTER);
		setSingleLine();
		// Padding of 10 dp horizontally and 4 dp vertically. At density 3 this is 30 and 12 px.
		setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
	}

	public void setItem(TagItem item) {
		this.item = item;
		setText(item.getName());
		// The checked state is applied as the item is set, so a reused view shows the new item's
		// state.
		setTagChecked(item.isChecked());
	}

	public TagItem getItem() {
		return item;
	}

	public void setTagChecked(boolean checked) {
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable box = new GradientDrawable();
		box.setCornerRadius(4 * density);
		// The stroke is one density unit wide and never less than 1 px. At density 0.75 it is
		// still 1 px, and at 2 it is 2 px.
		box.setStroke((int) Math.max(1, density), checked ? COLOR_CHECKED : COLOR_NORMAL);
		setBackgroundDrawable(box);
		setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
	}
}
