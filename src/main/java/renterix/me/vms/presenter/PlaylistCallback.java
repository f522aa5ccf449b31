/*
 * Chooses what VideoPlayController plays once a playlist lookup for path completes: the first
 * entry's file when the list is non-empty, otherwise path itself for a null or empty result.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.async.task.ResultCallback;

final class PlaylistCallback extends ResultCallback<List<VidOnMeMode.Playlist>> {

    final VideoPlayController player;

    final String path;

    PlaylistCallback(VideoPlayController player, String path) {
        this.player = player;
        this.path = path;
    }

    @Override
    public void run() {
        if (result==null) {
            player.playUrl(path);
        } else {
            if (result != null && result.size() != 0) {
                // A playType of 3 is kept and any other value becomes 1 before the playlist entry
                // plays.
                player.playType = player.playType == 3 ? 3 : 1;
                String url = result.get(0).file;
                player.playUrl(url);
            } else {
                player.playUrl(path);
            }
        }
    }
}
