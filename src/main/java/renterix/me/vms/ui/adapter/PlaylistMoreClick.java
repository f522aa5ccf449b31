/*
 * Reports a playlist more tap as listener.onMore with the position bound when built. Nothing
 * happens while adapter.listener is null, and a reused row must get a fresh instance.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;

/**
 * The more button of a playlist row: tells the adapter's listener the row position.
 */
final class PlaylistMoreClick implements View.OnClickListener {
	final PlaylistAdapter adapter;
	final int position;

	PlaylistMoreClick(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onMore(position);
		}
	}
}
