/*
 * Applies a subtitle state to SubtitlePresenter's hide icon and caption list. A null state, or a
 * caption adapter that is already gone, leaves the views untouched.
 */
package renterix.me.vms.presenter;

import android.view.View;

import org.selvevel.lib.player.SubtitleState;

/**
 * Shows the remote player's subtitle state: the one in use is marked, or the hide icon shows
 * while subtitles are off.
 */
final class SubtitleStateRunnable implements Runnable {
	final SubtitlePresenter presenter;
	final SubtitleState state;

	SubtitleStateRunnable(SubtitlePresenter presenter, SubtitleState state) {
		this.presenter = presenter;
		this.state = state;
	}

	@Override
	public final void run() {
		if (state == null || presenter.captionAdapter == null) {
			return;
		}
		presenter.hideIcon.setVisibility(state.visible ? View.GONE : View.VISIBLE);
		// With subtitles off, the selection is cleared to null, so no entry stays marked.
		presenter.captionAdapter.setSelectedSubtitle(state.visible ? state.current : null);
	}
}
