/*
 * Sends a playlist download tap to listener.onDownload with the row position fixed at
 * construction. A null adapter.listener makes the tap a no-op, and a recycled row needs a new
 * instance.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;

/**
 * The download button of a playlist row: tells the adapter's listener the row position.
 */
final class PlaylistDownloadClick implements View.OnClickListener {
	final PlaylistAdapter adapter;
	final int position;

	PlaylistDownloadClick(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDownload(position);
		}
	}
}
