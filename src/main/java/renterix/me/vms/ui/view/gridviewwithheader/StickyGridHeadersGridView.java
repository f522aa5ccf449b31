/*
 * Turns a GridHeadersAdapter into a flat list of grid cells and shows that list in a plain
 * GridView. WrapperAdapter rebuilds the cell list whenever the column count changes or the user
 * adapter reports a change. Each header takes a row's first cell, filler cells pad out the header
 * row and each group's last row, and HeaderCell draws the header across the whole row. The view
 * swaps the user's scroll and click listeners for its own, so it can map cell positions back to
 * item positions and fire paging once per reset of the loading flag.
 */
package renterix.me.vms.ui.view.gridviewwithheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items are grouped under full-width headers (from a GridHeadersAdapter). Each header
 * starts a new row; the rest of that row and of a group's last row stay empty. Scrolling to the end
 * asks the PagingableListener for more, once until setIsLoading(false).
 */
public class StickyGridHeadersGridView extends GridView {
	/**
	 * Cell kinds are stored in slot 0 of each cell array. Slot 1 holds the user adapter position,
	 * or -1 for fillers.
	 */
	private static final int KIND_ITEM = 0;
	private static final int KIND_HEADER = 1;
	private static final int KIND_FILLER = 2;

	private GridHeadersAdapter headersAdapter;
	private final WrapperAdapter wrapper = new WrapperAdapter();
	/** Columns asked for with setNumColumns (set while the grid is still being built). */
	private int requestedColumns;
	private PagingableListener pagingableListener;
	/**
	 * Set when a load-more request fires and cleared only by setIsLoading(false). While it is set,
	 * further scrolls to the end are ignored.
	 */
	private boolean loading;
	private OnItemClickListener itemClickListener;
	private OnScrollListener userScrollListener;

	public StickyGridHeadersGridView(Context context) {
		this(context, null);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
		// The real listener goes to super directly, because this class's setOnScrollListener only
		// stores the user's listener. The user listener sees each callback first, and paging is
		// checked after it.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// Fires when the last cell is visible. For example, with 40 cells, first visible
				// 30 and 10 visible, 40 >= 40. The count includes headers and fillers, and the
				// check on totalItemCount keeps an empty grid from asking for more.
				if (pagingableListener != null && !loading && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					loading = true;
					pagingableListener.onLoadMore();
				}
			}
		});
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions also count headers and fillers. Clicks are passed on only for
				// item cells, with the position translated back to the user adapter's index.
				int item = wrapper.itemPosition(position);
				if (itemClickListener != null && item >= 0) {
					itemClickListener.onItemClick(parent, view, item, id);
				}
			}
		});
	}

	public void setPagingableListener(PagingableListener listener) {
		pagingableListener = listener;
	}

	public void setIsLoading(boolean isLoading) {
		loading = isLoading;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// Stored because rebuild pads rows with this count through columns().
		requestedColumns = numColumns;
		// Also called from the GridView constructor, before this class's fields exist.
		if (wrapper != null) {
			wrapper.rebuild();
		}
	}

	/**
	 * A positive request is used as given. A zero or negative request falls back to the grid's own
	 * count, kept at least 1 so fill's modulo never divides by zero.
	 */
	private int columns() {
		return requestedColumns > 0 ? requestedColumns : Math.max(1, getNumColumns());
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Stores the listener instead of installing it, because the internal listener set in the
		// constructor must stay in place to drive paging.
		userScrollListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Moves the data observer from the previous headers adapter to the new one, so only the
		// current adapter triggers rebuilds. A plain ListAdapter bypasses the wrapper and is shown
		// unchanged, and headersAdapter becomes null.
		if (headersAdapter != null) {
			headersAdapter.unregisterDataSetObserver(wrapper.observer);
		}
		headersAdapter = adapter instanceof GridHeadersAdapter ? (GridHeadersAdapter) adapter : null;
		if (headersAdapter != null) {
			headersAdapter.registerDataSetObserver(wrapper.observer);
			// Rebuilds before handing the wrapper to super, so the grid's first count already
			// includes headers and fillers.
			wrapper.rebuild();
			super.setAdapter(wrapper);
		} else {
			super.setAdapter(adapter);
		}
	}

	/**
	 * Grid cells: for each group a header cell, fillers to the row's end, the group's items and
	 * fillers to the end of its last row.
	 */
	private final class WrapperAdapter extends BaseAdapter {
		/**
		 * One pair per grid cell, in display order. The list is rebuilt from scratch and never
		 * edited in place.
		 */
		private final List<int[]> cells = new ArrayList<int[]>();
		/**
		 * Both a change and an invalidation rebuild the whole cell list, which then notifies the
		 * grid through the wrapper's own observers.
		 */
		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				rebuild();
			}

			@Override
			public void onInvalidated() {
				rebuild();
			}
		};

		/**
		 * Example with 3 columns and header ids A,A,A,A,B. Header A is at cell 0, with fillers at
		 * 1-2. Items 0-3 fill cells 3-6, with fillers at 7-8. Header B is at cell 9, with fillers
		 * at 10-11. Item 4 is at cell 12, with fillers at 13-14, for 15 cells in all.
		 */
		void rebuild() {
			cells.clear();
			if (headersAdapter != null) {
				int count = headersAdapter.getCount();
				int position = 0;
				while (position < count) {
					long headerId = headersAdapter.getHeaderId(position);
					cells.add(new int[] { KIND_HEADER, position });
					fill();
					// Groups are runs of equal consecutive ids, so an id that reappears after a
					// different one starts a new header. The header cell records the group's first
					// position.
					while (position < count && headersAdapter.getHeaderId(position) == headerId) {
						cells.add(new int[] { KIND_ITEM, position });
						position++;
					}
					fill();
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Pads until the cell count is a multiple of columns(). It adds nothing when the row is
		 * already full, so a group that exactly fills its rows gets no fillers.
		 */
		private void fill() {
			while (cells.size() % columns() != 0) {
				cells.add(new int[] { KIND_FILLER, -1 });
			}
		}

		/**
		 * Returns the user adapter position for an item cell, and -1 for a header, a filler or a
		 * cell out of range.
		 */
		int itemPosition(int cell) {
			if (cell < 0 || cell >= cells.size()) {
				return -1;
			}
			int[] c = cells.get(cell);
			return c[0] == KIND_ITEM ? c[1] : -1;
		}

		@Override
		public int getCount() {
			return cells.size();
		}

		@Override
		public Object getItem(int position) {
			int item = itemPosition(position);
			return item >= 0 ? headersAdapter.getItem(item) : null;
		}

		@Override
		public long getItemId(int position) {
			int item = itemPosition(position);
			return item >= 0 ? headersAdapter.getItemId(item) : -1;
		}

		@Override
		public int getViewTypeCount() {
			// Reports the user's view types plus two more. Headers use index getViewTypeCount()
			// and fillers that index plus one, so recycled views never cross kinds. With no
			// adapter it reports 3.
			return headersAdapter == null ? 3 : headersAdapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int[] c = cells.get(position);
			if (c[0] == KIND_ITEM) {
				return headersAdapter.getItemViewType(c[1]);
			}
			return headersAdapter.getViewTypeCount() + (c[0] == KIND_HEADER ? 0 : 1);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid ask isEnabled for each cell, so headers and fillers
			// cannot be clicked or selected.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return cells.get(position)[0] == KIND_ITEM;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int[] c = cells.get(position);
			if (c[0] == KIND_ITEM) {
				return headersAdapter.getView(c[1], convertView, parent);
			}
			if (c[0] == KIND_FILLER) {
				// The row takes the height of its tallest cell, so fillers need none of their own.
				return convertView != null ? convertView : new View(getContext());
			}
			// Reuses a recycled HeaderCell and offers its current header child back to the user
			// adapter as the convert view. The child is swapped only if the adapter returns a
			// different view.
			HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
			View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
			View header = headersAdapter.getHeaderView(c[1], old, cell);
			if (header != old) {
				cell.removeAllViews();
				cell.addView(header);
			}
			return cell;
		}
	}

	/**
	 * Holds a header in the row's first cell, measured and drawn across the grid's full width.
	 */
	private final class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
			// Turning off clipping here and on the grid lets the header child, which is wider than
			// this cell, draw past the cell into the rest of the row.
			setClipChildren(false);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Full width is the grid's inner width, or the cell's offered width before the grid
			// has one. For example, a 1080-pixel grid with 20 pixels of padding on each side
			// measures the header at 1040. The cell still reports its own width, but its height is
			// the header's height, which sets the row height.
			int fullWidth = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
					- StickyGridHeadersGridView.this.getPaddingRight();
			if (fullWidth <= 0) {
				fullWidth = MeasureSpec.getSize(widthMeasureSpec);
			}
			int height = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				child.measure(MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = child.getMeasuredHeight();
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// Lays the child out at its full measured width from the cell's left edge, so it
				// extends past the cell's right edge.
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}
}
