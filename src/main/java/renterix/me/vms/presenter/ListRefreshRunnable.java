/*
 * Runnable that hands a captured list to the movie detail controller's cast list, and only then
 * turns the cast grid's more button back on.
 */
package renterix.me.vms.presenter;

import java.util.List;

final class ListRefreshRunnable
        implements Runnable {
    final List items;
    final MovieDetailController controller;

    ListRefreshRunnable(MovieDetailController controller, List items) {
        this.controller = controller;
        this.items = items;
    }

    @Override
    public final void run() {
        this.controller.showCastList(this.items);
        this.controller.castGrid.setMoreButtonEnabled(true);
    }
}
