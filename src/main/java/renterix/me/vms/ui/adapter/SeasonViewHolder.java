package renterix.me.vms.ui.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Row views of a season row (SeasonAdapter).
 */
final class SeasonViewHolder {
	TextView seasonText;
	View arrowView;

	SeasonViewHolder(SeasonAdapter adapter) {
	}
}
