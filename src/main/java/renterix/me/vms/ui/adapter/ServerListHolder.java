/*
 * Holds a server picker row's views. ServerListAdapter fills it and sets stateView's tag on every
 * bind; only stateView is public, for callers that read that tag.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one server picker row. stateView's tag is Boolean.TRUE when the row is the server the
 * app is connected to.
 */
public final class ServerListHolder {
	ImageView iconView;
	TextView nameView;
	ProgressBar progressView;
	public ImageView stateView;
	ImageView arrowView;
}
