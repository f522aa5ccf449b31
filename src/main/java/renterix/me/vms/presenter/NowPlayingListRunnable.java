/*
 * Posted once the now-playing query has filled the controller's playList; it hides the progress
 * bar and shows either the players or the prompt, never both.
 */
package renterix.me.vms.presenter;

import android.view.View;

import java.util.ArrayList;

import renterix.me.vms.bean.NowPlayingItem;

/**
 * Shows the players found playing, or the "nothing playing" prompt.
 */
final class NowPlayingListRunnable implements Runnable {
	final NowPlayingController controller;

	NowPlayingListRunnable(NowPlayingController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// A stopped controller gets no view changes, even if the query finishes late.
		if (controller.stopped) {
			return;
		}
		boolean empty = controller.playList.isEmpty();
		controller.progressBar.setVisibility(View.INVISIBLE);
		// The adapter gets a copy, so later edits to playList reach the screen only on the next
		// run.
		controller.adapter.setItems(new ArrayList<NowPlayingItem>(controller.playList), true);
		controller.promptIdLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
		controller.nowPlayingLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
	}
}
