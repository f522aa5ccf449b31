/*
 * Supplies the pull-to-refresh library with its scrollable child through createRefreshableView,
 * which the library calls while building the view.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A HeaderGridView that refreshes when pulled down from its top.
 */
public class PullToRefreshHeadGridView extends PullToRefreshBase<HeaderGridView> {

	public PullToRefreshHeadGridView(Context context) {
		super(context);
	}

	public PullToRefreshHeadGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
		HeaderGridView grid = new HeaderGridView(context, attrs);
		// The list id lets the grid be looked up as android.R.id.list.
		grid.setId(android.R.id.list);
		// A grid built in code gets 3 columns; one built from a layout takes its column count from
		// the layout attributes.
		if (attrs == null) {
			grid.setNumColumns(3);
		}
		return grid;
	}
}
