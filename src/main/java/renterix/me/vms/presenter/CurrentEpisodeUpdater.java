/*
 * Works out which episode of the owner's show counts as current and stores its file, season number
 * and episode number on the owner. When a TV show is playing and the player's show id equals
 * owner.tvShow.z, the player's season and episode are used; otherwise both come from the
 * callback's result. Those numbers are then mapped to indexes in owner.episodes, and index 0 is
 * used for either one that is not found.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.vms.lib.async.task.ResultCallback;

final class CurrentEpisodeUpdater extends ResultCallback<VideoModel.LastPlayedFile> {
    final TvShowLibraryDetailPresenter owner;

    CurrentEpisodeUpdater(TvShowLibraryDetailPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        super.run();
        int seasonIndex;
        PlayerController player = PlayerManager.getController();
        int currentSeason = 0;
        int currentEpisode = 0;
        if (this.owner.episodes != null) {
            if (result != null) {
                int episodeId;
                // The same player check decides both numbers, so season and episode come from one
                // source, the live player or the result, not a mix.
                int seasonId = TvShowLibraryDetailPresenter.isPlayingTvShow()
                        && player.getTvShowId()
                        == owner.tvShow.z.intValue() ? player.getSeason() :
                        ((VideoModel.LastPlayedFile) result).e.intValue();
                if (TvShowLibraryDetailPresenter.isPlayingTvShow()
                        && player.getTvShowId()
                        == owner.tvShow.z.intValue()) {
                    episodeId = player.getEpisode();
                } else {
                    episodeId = ((VideoModel.LastPlayedFile) result).b.intValue();
                }
                // Maps the season number to its list index; a match leaves the loop, and with no
                // match currentSeason keeps 0.
                for (seasonIndex = 0; seasonIndex < owner.episodes.size(); seasonIndex++) {
                    if (owner.episodes.get(seasonIndex).season == seasonId) {
                        currentSeason = seasonIndex;
                        break;
                    }
                }
                // An unknown season falls back to the first one, whose episodes are searched then.
                List<VideoModel.EpisodeDetail> list = owner.episodes.get(currentSeason).episodes;
                // Episode numbers are compared, not positions: with episodes 3, 4, 5 and episodeId
                // 4, currentEpisode becomes 1.
                for (int k = 0; k < list.size(); k += 1) {
                    if (list.get(k)
                            .episode.intValue() == episodeId) {
                        currentEpisode = k;
                        break;
                    }
                }
            }
        }
        // Runs even when result is null, so a null result selects the first episode of the first
        // season; owner.episodes must then hold at least one season with at least one episode.
        seasonIndex = currentSeason;
        if (owner.episodes != null) {
            owner.currentFile = owner.episodes.get(seasonIndex).episodes.get(currentEpisode).file;
            owner.currentSeason = owner.episodes.get(seasonIndex).season;
            owner.currentEpisode = owner.episodes.get(seasonIndex).episodes.get(currentEpisode).episode;
        }
    }
}
