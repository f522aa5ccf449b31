/*
 * Holds a phone video row's views along with the adapter. LocalVideoLoadCallback compares
 * posterImage's tag, captured at request time, to decide whether a loaded poster still belongs to
 * this row.
 */
package renterix.me.vms.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renterix.me.vms.ui.view.FoldingLineTextView;

/**
 * Row of the phone's video list: poster, check box, name, running time and the row layout.
 */
public final class LocalVideoViewHolder {
	final LocalVideoAdapter adapter;
	public ImageView posterImage;
	public CheckBox checkBox;
	public FoldingLineTextView nameText;
	public TextView runtimeText;
	public RelativeLayout itemLayout;

	LocalVideoViewHolder(LocalVideoAdapter adapter) {
		this.adapter = adapter;
	}
}
