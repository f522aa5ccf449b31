/*
 * List adapter contract that adds a header id and a header view for each item position. The grid
 * puts each run of equal ids under one header view.
 */
package renterix.me.vms.ui.view.gridviewwithheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Items grouped under headers: consecutive items with the same header id share one header.
 */
public interface GridHeadersAdapter extends ListAdapter {
	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
