/*
 * Runs after the playlist load. It stores the list on the presenter even when it is null or empty,
 * which replaces any earlier list. Playback starts only from the first entry's file, with the
 * presenter's serverRequest.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Keeps the sources of a local or remote video and prepares playback of the first one (its
 * qualities, tracks and resume position).
 */
final class DetailPlaylistCallback extends ResultCallback<List<VidOnMeMode.Playlist>> {
    final VideoLibraryDetailPresenter presenter;

    DetailPlaylistCallback(VideoLibraryDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.playlists = result;
        if (result != null && result.size() > 0) {
            presenter.startPlayback(result.get(0).file, presenter.serverRequest);
        }
    }
}
