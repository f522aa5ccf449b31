/*
 * Once connected, on the UI thread, hides the connecting view, asks the player for its state and
 * progress, and schedules the first poll tick one second later.
 */
package renterix.me.vms.presenter;

import android.view.View;

final class ShowPlayingTask implements Runnable {
    final MovieBarController controller;

    ShowPlayingTask(MovieBarController presenter) {
        controller = presenter;
    }

    @Override
    public final void run() {
        controller.connectingView.setVisibility(View.GONE);
        controller.player.requestState();
        controller.player.requestProgress();
        controller.pollHandler.sendEmptyMessageDelayed(0, 1000L);
    }

}
