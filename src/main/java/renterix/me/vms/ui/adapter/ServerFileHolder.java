/*
 * Holds a server file row's views. The constructor ignores its adapter argument, so all four views
 * start null until they are set.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import renterix.me.vms.ui.view.FoldingLineTextView;

/**
 * Row views of a shared-server file row (ServerFileAdapter).
 */
final class ServerFileHolder {
	FoldingLineTextView nameView;
	TextView sizeView;
	ImageView iconView;
	ImageView imageView;

	ServerFileHolder(ServerFileAdapter adapter) {
	}
}
