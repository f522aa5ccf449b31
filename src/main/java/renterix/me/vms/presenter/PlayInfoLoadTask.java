package renterix.me.vms.presenter;

import android.text.TextUtils;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * Result of the last-played-file query. On run it picks the season, episode, playlist item path
 * and subtitle label, then updates the selection.
 */
final class PlayInfoLoadTask extends ResultCallback<VideoModel.LastPlayedFile> {
    final VideoPlayController controller;

    PlayInfoLoadTask(VideoPlayController playController) {
        super();
        this.controller = playController;
    }

    @Override
    public final void run() {
        String subtitle = null;
        super.run();
        // Seasons are re-read from the app-wide episode list on every run.
        this.controller.seasons = VMSApp.getInstance().episodes;
        if (this.result != null) {
            // The record names the season (e) and episode (b) last played, as the TV detail
            // screen reads it. Resume it unless another season was requested.
            int lastSeason = this.result.e;
            int lastEpisode = this.result.b;
            if (this.controller.season == -1 || lastSeason == this.controller.season) {
                this.controller.locateEpisode(lastSeason, lastEpisode);
                // When seasons is null, control falls through to the fallback path below.
                if (this.controller.seasons != null) {
                    this.controller.loadBackdrop(this.controller.backdropPath, this.controller.backdropView);
                    List<VideoModel.PlayList> playList = this.controller.seasons.get(this.controller.seasonIndex).episodes.get(this.controller.episodeIndex).playlists;
                    String itemPath = null;
                    // A non-empty playlist replaces the stored episode resume state and becomes
                    // the controller's playlist. Its item gives the path and label only when
                    // playlistIndex is within range.
                    if (playList != null && playList.size() > 0) {
                        this.controller.playlist = playList;
                        if (this.controller.playlistIndex < playList.size()) {
                            itemPath = playList.get(this.controller.playlistIndex).path;
                            // String concatenation never gives null here: a null label becomes the
                            // text "null".
                            subtitle = "" + playList.get(this.controller.playlistIndex).id;
                        }
                    }
                    // When there is no playlist item path, the episode's own file path is used.
                    if (TextUtils.isEmpty(itemPath)) {
                        itemPath = this.controller.seasons.get(this.controller.seasonIndex).episodes.get(this.controller.episodeIndex).file;
                    }
                    this.controller.playUrl(itemPath);
                    this.controller.showEpisodeTitle(this.controller.seasonIndex, this.controller.episodeIndex, subtitle);
                    // Returning here skips broadcastEpisode, which only the fallback path calls.
                    return;
                }
            }
        }
        // Fallback path: runs when there is no result, or when the result is for a different
        // season than the one requested. The first season whose season number equals the requested season wins.
        // With no match, seasonIndex keeps its value. episodeIndex is never changed here.
        if (this.controller.season != -1 && this.controller.seasons != null) {
            for (int i = 0; i < this.controller.seasons.size(); i++) {
                if (this.controller.seasons.get(i).season == this.controller.season) {
                    this.controller.seasonIndex = i;
                    break;
                }
            }
        }
        this.controller.loadBackdrop(this.controller.backdropPath, this.controller.backdropView);
        List<VideoModel.PlayList> playList = this.controller.seasons.get(this.controller.seasonIndex).episodes.get(this.controller.episodeIndex).playlists;
        String itemPath = null;
        if (playList != null && playList.size() > 0) {
            this.controller.playlist = playList;
            if (this.controller.playlistIndex < playList.size()) {
                itemPath = playList.get(this.controller.playlistIndex).path;
                subtitle = "" + playList.get(this.controller.playlistIndex).id;
            }
        }
        if (TextUtils.isEmpty(itemPath)) {
            itemPath = this.controller.seasons.get(this.controller.seasonIndex).episodes.get(this.controller.episodeIndex).file;
        }
        this.controller.playUrl(itemPath);
        this.controller.showEpisodeTitle(this.controller.seasonIndex, this.controller.episodeIndex, subtitle);
        // Only this fallback path broadcasts the selected episode.
        this.controller.broadcastEpisode();
    }
}
