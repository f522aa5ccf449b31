/*
 * Passes a playlist play-to tap to listener.onPlayTo with the position fixed at construction.
 * Without an adapter.listener the tap does nothing, and a reused row needs its own instance.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;

/**
 * The play-to button of a playlist row: tells the adapter's listener the row position.
 */
final class PlaylistPlayToClick implements View.OnClickListener {
	final PlaylistAdapter adapter;
	final int position;

	PlaylistPlayToClick(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onPlayTo(position);
		}
	}
}
