/*
 * Forwards a playlist play tap to listener.onPlay with the row position captured at construction.
 * The tap is ignored when adapter.listener is null, and a recycled row needs a new listener.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;

/**
 * The play button of a playlist row: tells the adapter's listener the row position.
 */
final class PlaylistPlayClick implements View.OnClickListener {
	final PlaylistAdapter adapter;
	final int position;

	PlaylistPlayClick(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onPlay(position);
		}
	}
}
