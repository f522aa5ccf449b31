/*
 * Loaded seasons go to the owning presenter: run passes the inherited result, unchanged and
 * unchecked, to owner.showSeasons, which alone decides how it is shown.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Shows the loaded seasons of a TV show.
 */
final class TvShowSeasonsCallback extends ResultCallback<List<VidOnMeMode.EpisondesData>> {
    final TvShowLibraryDetailPresenter owner;

    TvShowSeasonsCallback(TvShowLibraryDetailPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.showSeasons(result);
    }
}
