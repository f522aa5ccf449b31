/*
 * Holds a quality row's label and keeps the adapter that created it.
 */
package renterix.me.vms.ui.adapter;

import android.widget.TextView;

/**
 * Row of the quality list: its label.
 */
public final class QualityViewHolder {
	final QualityAdapter adapter;
	public TextView qualityText;

	QualityViewHolder(QualityAdapter adapter) {
		this.adapter = adapter;
	}
}
