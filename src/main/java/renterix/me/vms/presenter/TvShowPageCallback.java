/*
 * Handles each page of TV shows returned for TvShowListFragment: it ends the refresh and loading
 * indicators, records paging counters, and either shows an empty prompt or appends the page to the
 * adapter. A trailing null entry in the adapter's list stands for more pages; it is removed before
 * appending and added back while more remain.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.result.VideoListResult;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.async.task.ResultCallback;

final class TvShowPageCallback extends ResultCallback<VideoListResult> {
    final TvShowListFragment owner;

    TvShowPageCallback(TvShowListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        owner.refreshLayout.onRefreshComplete();
        owner.stopLoading();

        // Clearing here rather than when the refresh starts keeps the old rows on screen until the
        // new page arrives.
        if (owner.refreshing) {
            owner.adapter.clear();
            owner.refreshing = false;
        }

        owner.loading = false;

        if (result != null) {

            // end becomes the start of the next request made by loadTvShows, and total is the
            // overall number of shows.
            owner.totalCount = this.result.end;
            owner.itemCount = this.result.total;
        }

        // Any empty answer sets state 2. With no filter an empty prompt is shown; with filter args
        // set, the no-match-for-filter prompt is shown instead.
        if (result == null || owner.itemCount == 0 || owner.totalCount == 0 ||
                this.result.items == null || this.result.items.size() == 0) {

            owner.state = 2;
            if (owner.queryArgs == null || owner.queryArgs.size() == 0) {
                owner.showPrompt(2, 7);
            } else {
                owner.showNoDataForFilter();
            }
            return;
        }

        if (result != null && this.result.items != null && this.result.items.size() > 0) {
            List<VideoModel.TVShowDetail> shows = owner.getTvShows();
            // Image mode is switched on only together with adding the null placeholder below, so
            // it marks that the list ends in one, which must go before new items are appended.
            if (owner.adapter != null && owner.adapter.getImageEnabled() && shows != null && shows.size() > 0) {
                shows.remove(shows.get(shows.size() - 1));
            }

            owner.adapter.appendItems(this.result.items, false);

            int loadedStart = this.result.start;
            List<VideoModel.TVShowDetail> allShows = owner.getTvShows();

            // More pages are assumed unless the list already holds itemCount entries or less than
            // a page remains: with pageSize 20, start 40 and end 55, 15 is below 20 and noMore is
            // set.
            if ((allShows != null && allShows.size() == owner.itemCount)
                    || (owner.totalCount - loadedStart < owner.pageSize)) {
                owner.noMore = true;

                owner.adapter.setImageEnabled(false);
                owner.adapter.notifyDataSetChanged();
            } else {
                owner.noMore = false;

                allShows = owner.getTvShows();
                if (allShows != null) {
                    allShows.add(null);
                }

                owner.adapter.setImageEnabled(true);
                owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
