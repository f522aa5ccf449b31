/*
 * Reads the controller's state once when run; if the player is still active and the fragment is
 * attached, it asks the fragment to stop again.
 */
package renterix.me.vms.ui.fragment;

import org.selvevel.lib.player.PlayerController;

/**
 * Checks again, after a stop request, that the player has stopped; while it still reports an
 * active state (not -1, 3 or 4) the stop is repeated through the fragment.
 */
final class PlayerStateCheckTask implements Runnable {
    final EpisodeListFragment fragment;
    final PlayerController controller;

    PlayerStateCheckTask(EpisodeListFragment fragment, PlayerController controller) {
        this.fragment = fragment;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int state = controller.getState();
        // isAdded is false once the fragment has been removed, and then no further stop is sent.
        if (state != -1 && state != 3 && state != 4 && fragment.isAdded()) {
            fragment.stopActivePlayback();
        }
    }
}
