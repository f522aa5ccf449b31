/*
 * Callback that runs with the loaded playlist for a movie. It stores the list on the controller
 * and hides the other-videos grid when the list is null or empty. For local content, it fills the
 * grid with at most one entry per column. Every run then calls startPlayback with the controller's
 * loader.
 */
package renterix.me.vms.presenter;

import android.view.View;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.adapter.PlaylistAdapter;

final class PlaylistLoadTask
        extends ResultCallback<List<VidOnMeMode.Playlist>> {
    final MovieDetailController controller;

    PlaylistLoadTask(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The result is stored before any check, so a null result also clears the controller's
        // playlist.
        this.controller.playlist = this.result;
        if (this.result == null || this.result.size() == 0) {
            this.controller.otherVideosGrid.setVisibility(View.GONE);
        } else if (this.controller.isLocal) {
            int columns = this.controller.otherVideosGrid.getColumnCount();
            // A column count of -1 skips the grid setup, leaving the grid without a new adapter.
            if (columns != -1) {
                // setMoreStatus gets the full size while the grid shows only the first columns
                // entries. For example, 7 entries with 4 columns shows 4, and 7 is passed here.
                this.controller.otherVideosGrid.setMoreStatus(this.result.size());
                Logger.debug("LIST COUNT = " + this.result.size() + ",column = " + this.controller.otherVideosGrid.getColumnCount());
                List<VidOnMeMode.Playlist> items = this.result.size() > columns ? this.result.subList(0, columns) : this.result;
                // A fresh adapter is built on each run, and bindPlaylistCallback is called before
                // items are set and before the grid receives the adapter.
                this.controller.playlistAdapter = new PlaylistAdapter(this.controller.activity);
                this.controller.bindPlaylistCallback();
                this.controller.playlistAdapter.setItems(items, true);
                this.controller.otherVideosGrid.setAdapter(this.controller.playlistAdapter);
            }
        }
        // The first entry's file is prepared for playback, falling back to movieKey when the list is empty.
        String title = this.controller.playlist != null && this.controller.playlist.size() > 0 ? this.controller.playlist.get(0).file : this.controller.movieKey;
        this.controller.startPlayback(title, this.controller.loader);
    }
}
