/*
 * Holds a saved network-media row's views. The constructor keeps nothing from the adapter, and all
 * the public fields start null until the inflating code assigns them.
 */
package renterix.me.vms.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of a saved network-media row (NetMediaAdapter).
 */
public final class NetMediaHolder {
	public ImageView poster;
	public TextView name;
	public TextView runtime;
	public TextView path;
	public CheckBox checkbox;
	public LinearLayout layout;

	NetMediaHolder(NetMediaAdapter adapter) {
	}
}
