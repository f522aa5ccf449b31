/*
 * Sends a download tap to callback.onDownload with the row position captured at construction. When
 * the adapter has no callback, the tap is ignored, and a reused row must get a new listener.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;

/**
 * The download button of an episode row: tells the adapter's callback the row position.
 */
final class PlayDownloadClickListener implements View.OnClickListener {
	final EpisodeListAdapter adapter;
	final int position;

	PlayDownloadClickListener(EpisodeListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.callback != null) {
			adapter.callback.onDownload(position);
		}
	}
}
