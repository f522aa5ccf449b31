/*
 * Runnable that fills a subtitle presenter's caption list from a subtitle list and shows or hides
 * the no-caption tip to match.
 */
package renterix.me.vms.presenter;

import android.view.View;

import org.selvevel.lib.player.SubtitleList;

/**
 * Shows the remote player's subtitles; with none the "no subtitle" tip shows.
 */
final class AddSubtitleRunnable implements Runnable {
	final SubtitlePresenter presenter;
	final SubtitleList subtitles;

	AddSubtitleRunnable(SubtitlePresenter presenter, SubtitleList subtitles) {
		this.presenter = presenter;
		this.subtitles = subtitles;
	}

	@Override
	public final void run() {
		// With no adapter the run ends before the tip or the list is touched.
		if (presenter.captionAdapter == null) {
			return;
		}
		boolean empty = subtitles == null || subtitles.subtitles.isEmpty();
		presenter.noCaptionTip.setVisibility(empty ? View.VISIBLE : View.GONE);
		// A null or empty list clears the adapter by passing null, not the empty list.
		presenter.captionAdapter.setItems(empty ? null : subtitles.subtitles, true);
	}
}
