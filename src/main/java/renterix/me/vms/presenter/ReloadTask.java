/*
 * Holds exactly one target, chosen by the constructor used; run calls onRetry on the
 * CompositeAllVideoController if one was given, otherwise on the TvShowListFragment.
 */
package renterix.me.vms.presenter;

/**
 * Reloads a library grid from its first page (posted after a library was added or a screen over
 * the main one closed).
 */
final class ReloadTask implements Runnable {
    private final CompositeAllVideoController videos;
    private final TvShowListFragment tvShows;

    ReloadTask(CompositeAllVideoController videos) {
        this.videos = videos;
        this.tvShows = null;
    }

    ReloadTask(TvShowListFragment tvShows) {
        this.videos = null;
        this.tvShows = tvShows;
    }

    @Override
    public final void run() {
        // The video controller is checked first; each constructor leaves the other field null.
        if (videos != null) {
            videos.onRetry();
        } else {
            tvShows.onRetry();
        }
    }
}
