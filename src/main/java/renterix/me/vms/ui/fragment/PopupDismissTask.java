/*
 * Hides the episode list fragment's progress popup when this Runnable runs, on whichever handler
 * it was posted to.
 */
package renterix.me.vms.ui.fragment;

/**
 * Hides the "download started" prompt of an episode grid; posted 2 s after it shows.
 */
final class PopupDismissTask implements Runnable {
    final EpisodeListFragment fragment;

    PopupDismissTask(EpisodeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.hideProgressPopup();
    }
}
