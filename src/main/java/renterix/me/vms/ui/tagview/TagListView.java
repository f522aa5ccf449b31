/*
 * A flow layout. setTags builds one TagView per item and sends each tap to the current listener.
 * onMeasure and onLayout walk the children with the same wrap rule, which keeps measured size and
 * placed positions in step.
 */
package renterix.me.vms.ui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tags laid out in rows that wrap at the view's width. A tap on a tag goes to the listener.
 */
public class TagListView extends ViewGroup {
	private OnTagClickListener listener;
	private final int spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An 8 dp gap between tags, both within a row and between rows. At density 2 this is 16
		// px.
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	public void setTags(List<TagItem> tags) {
		// Old tag views are always removed, so a null list leaves the view empty.
		removeAllViews();
		if (tags == null) {
			return;
		}
		for (final TagItem item : tags) {
			final TagView tagView = new TagView(getContext());
			tagView.setItem(item);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so it may be set before or after setTags.
					if (listener != null) {
						listener.onTagClick(tagView, item);
					}
				}
			});
			addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// An UNSPECIFIED width imposes no limit, and all tags then go in a single row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A tag wraps only if the row already holds a tag. A tag wider than the view therefore
			// sits alone on its row and no empty row appears. For example, at width 300 with no
			// padding, an 8 px gap and 100 px tags, x goes 0 → 108 → 216, and the third tag wraps
			// because 216 + 100 > 300.
			if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			x += w + spacing;
			// `widest` includes the trailing gap after the last tag of the longest row.
			widest = Math.max(widest, x);
			rowHeight = Math.max(rowHeight, h);
		}
		// Height is the top of the last row plus that row's tallest tag and the bottom padding.
		int height = y + rowHeight + getPaddingBottom();
		setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The same rule as onMeasure, applied to the width actually given, places each child where
		// it was counted.
		int maxWidth = r - l;
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
