/*
 * Wraps the caller's item adapter in an internal row adapter, so the ListView itself sees only
 * rows, and each row view lays out up to columns item views side by side. Changes in the item
 * adapter reach the list through an observer that forwards them to the row adapter. An internal
 * scroll listener turns the visible rows back into item positions for the
 * MultiColumnScrollListener. Item clicks are wired on each item view, because ListView's own item
 * click would report row positions.
 */
package renterix.me.vms.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import renterix.me.vms.pla.lib.internal.MultiColumnScrollListener;

/**
 * A list that shows its adapter's items in columns (two by default): each row holds that many
 * items side by side. a(distance, duration) scrolls smoothly; n() is the number of footer views.
 */
public class MultiColumnListView extends ListView {
	private int columns = 2;
	private ListAdapter itemAdapter;
	private final RowAdapter rowAdapter = new RowAdapter();
	private MultiColumnScrollListener scrollListener;

	public MultiColumnListView(Context context) {
		this(context, null);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		// Registered through super, so the list's own listener is the one that maps rows to items.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && scrollListener != null) {
					scrollListener.onScrollStopped();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleRow, int visibleRowCount, int totalRowCount) {
				if (scrollListener == null || visibleRowCount == 0) {
					return;
				}
				int items = itemAdapter == null ? 0 : itemAdapter.getCount();
				int rows = rowAdapter.getCount();
				int headers = getHeaderViewsCount();
				// Headers come first in the list's positions, so they are subtracted; a header on
				// screen gives row 0.
				int firstRow = Math.max(0, firstVisibleRow - headers);
				int lastRow = firstVisibleRow + visibleRowCount - 1 - headers;
				int first = Math.min(firstRow * columns, items);
				// Example: 2 columns, 5 items, 1 header, and list positions 0 to 2 visible (the
				// header and rows 0 and 1): firstRow 0 and lastRow 1, so items 0 to 3 are
				// reported, with first 0 and count 4.
				int last = lastRow >= rows ? items : Math.min(items - 1, (lastRow + 1) * columns - 1);
				scrollListener.onScroll(first, Math.max(0, last - first + 1));
			}
		});
	}

	public void setColumnCount(int columns) {
		// At least one column; the notify rebuilds the rows for the new count.
		this.columns = Math.max(1, columns);
		rowAdapter.notifyDataSetChanged();
	}

	public void setOnScrollListener(MultiColumnScrollListener listener) {
		scrollListener = listener;
	}

	/** Scrolls smoothly by distance pixels over duration milliseconds. */
	public void a(int distance, int duration) {
		smoothScrollBy(distance, duration);
	}

	/** The number of footer views. */
	public int n() {
		return getFooterViewsCount();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (itemAdapter != null) {
			// The old adapter stops forwarding its changes to this list.
			itemAdapter.unregisterDataSetObserver(rowAdapter.observer);
		}
		itemAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(rowAdapter.observer);
		}
		// The list always shows the row adapter, even for a null item adapter, which then gives
		// zero rows.
		super.setAdapter(rowAdapter);
	}

	public ListAdapter getItemAdapter() {
		return itemAdapter;
	}

	/**
	 * Each row is a horizontal layout holding the views of its items, each an equal share wide.
	 */
	private final class RowAdapter extends BaseAdapter {
		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		@Override
		public int getCount() {
			int items = itemAdapter == null ? 0 : itemAdapter.getCount();
			// Rounds up: 5 items in 2 columns make 3 rows, the last with one empty slot.
			return (items + columns - 1) / columns;
		}

		@Override
		public Object getItem(int row) {
			return row;
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			// Only rows this adapter built are reused, recognized by their tag.
			LinearLayout rowView = convertView instanceof LinearLayout && convertView.getTag() == this
					? (LinearLayout) convertView : null;
			// A row built for another column count is rebuilt, as after setColumnCount.
			if (rowView == null || rowView.getChildCount() != columns) {
				rowView = new LinearLayout(getContext());
				rowView.setTag(this);
				rowView.setOrientation(LinearLayout.HORIZONTAL);
				for (int i = 0; i < columns; i++) {
					rowView.addView(new View(getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				}
			}
			int items = itemAdapter.getCount();
			for (int i = 0; i < columns; i++) {
				int position = row * columns + i;
				View old = rowView.getChildAt(i);
				View child;
				if (position < items) {
					// Empty placeholders are plain View objects and are not offered to the item
					// adapter for reuse.
					child = itemAdapter.getView(position, old.getClass() == View.class ? null : old, rowView);
					final int clicked = position;
					// Without an item listener the item view keeps the click listener its adapter set.
					if (getOnItemClickListener() != null) {
						child.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reports the item position, not the row, together with the item
								// adapter's id.
								getOnItemClickListener().onItemClick(MultiColumnListView.this, v, clicked, itemAdapter.getItemId(clicked));
							}
						});
					}
				} else {
					// Slots past the last item hold an empty view that still takes its share of
					// the width.
					child = new View(getContext());
				}
				// Only a view different from the one in place is swapped in, so recycled item
				// views stay attached.
				if (child != old) {
					rowView.removeViewAt(i);
					rowView.addView(child, i, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				}
			}
			return rowView;
		}
	}
}
