/*
 * Drives a TV show's detail screen on top of EpisodeListController. Calls run in order: initData
 * picks or builds the show, registers on VMSApp's bus and creates the loader and history service;
 * then initViews; then loadData requests the seasons. showSeasons stores them here and in
 * VMSApp.episodes, builds the season buttons and asks for the last played file. currentFile and
 * currentSeason, set by that reply or by a bus event, decide what play opens: the remote-play
 * screen when a server is connected, the local player otherwise. release removes the registration
 * and clears the shared season list.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.dialog.TvDownloadDialog;
import renterix.me.vms.dialog.TvDownloadListener;
import renterix.me.vms.lib.data.loader.TvShowLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.net.service.PlayHistoryService;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.RemotePlayFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Detail screen of a TV show: its cover and title, one row of season buttons, the episodes of the
 * chosen season in pages of ten, and play (the last played or first episode), batch download and
 * play-to. The episode now playing is followed through "play_which_episode".
 */
public class TvShowLibraryDetailPresenter extends EpisodeListController implements MessageListener,
        TvDownloadListener {
    private int tvShowId;
    private int libraryId;
    private String thumbnail;
    /**
     * After initData this is the same object as VMSApp.currentTvShow.
     */
    VideoModel.TVShowDetail tvShow;
    /** The seasons with their episodes, as loaded; also kept in VMSApp.episodes for the pages. */
    List<VidOnMeMode.EpisondesData> episodes;
    /** The episode play starts with: set by CurrentEpisodeUpdater and by "play_which_episode". */
    String currentFile;
    /**
     * This holds the season number taken from the data, not the position in episodes.
     * findCurrentEpisode matches on it.
     */
    int currentSeason;
    Integer currentEpisode;
    /**
     * The position in episodes of the season on screen. The download dialog opens at it.
     */
    private int seasonIndex;
    private View detailLayout;
    private TvShowLoader loader;
    private PlayHistoryService historyService;

    public TvShowLibraryDetailPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void setTvShowId(int tvShowId) {
        this.tvShowId = tvShowId;
    }

    public void setLibraryId(int libraryId) {
        this.libraryId = libraryId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * The show opened from a list is VMSApp.currentTvShow; other openers (history, composite grid)
     * give its id and title ("title"), so a show with those stands in.
     */
    public void initData() {
        tvShow = VMSApp.getInstance().currentTvShow;
        if (tvShow == null || tvShow.z == null || tvShow.z.intValue() != tvShowId) {
            tvShow = new VideoModel.TVShowDetail();
            tvShow.z = tvShowId;
            tvShow.thumbnail = thumbnail;
            tvShow.title = activity.getIntent().getStringExtra("title");
            VMSApp.getInstance().currentTvShow = tvShow;
        }
        // The registration routes bus events to onEvent until release removes it.
        VMSApp.getInstance().addCallback(this);
        // Both services report request errors to this presenter, through onRequestError.
        loader = ServiceFactory.createTvShowLoader(activity.getApplicationContext(), this);
        historyService = ServiceFactory.createPlayHistoryService(activity.getApplicationContext(), this);
    }

    @Override
    public void initViews(View parentView) {
        super.initViews(parentView);
        detailLayout = parentView.findViewById(R.id.pra);
    }

    public void loadData() {
        if (tvShow.title != null) {
            setTitle(tvShow.title);
        }
        loadCover(thumbnail);
        // The seasons come back through a TvShowSeasonsCallback bound to this presenter.
        loader.loadSeasons(new TvShowSeasonsCallback(this), tvShowId);
    }

    /**
     * One button per season when there are several; the first season is shown, and the last played
     * episode is asked for.
     */
    void showSeasons(List<VidOnMeMode.EpisondesData> seasons) {
        episodes = seasons;
        // The list is stored globally even when null or empty, so SeasonPresenter can reuse it;
        // release clears it.
        VMSApp.getInstance().episodes = seasons;
        if (seasons == null || seasons.size() == 0) {
            showNoResource();
            return;
        }
        // A single season gets no buttons, and the row keeps whatever visibility it had.
        if (seasons.size() > 1) {
            displaySeasonView.removeAllViews();
            for (int i = 0; i < seasons.size(); i++) {
                TextView button = new TextView(activity);
                // The "|" in the string is replaced by the season's number; season 2, for example,
                // puts "2" in its place.
                button.setText(activity.getString(R.string.whichseason).replace("|", "" + seasons.get(i).season));
                int padding = (int) activity.getResources().getDimension(R.dimen.px_20);
                button.setPadding(padding, padding, padding, padding);
                // The index is copied to a final local so each button selects its own season.
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectSeason(index);
                    }
                });
                displaySeasonView.addView(button);
            }
            displaySeasonView.setVisibility(View.VISIBLE);
        }
        // The first season is shown before the history reply arrives, which may later set the
        // current episode.
        selectSeason(0);
        historyService.loadLastPlayedFile(new CurrentEpisodeUpdater(this), tvShowId, ServerManager.getInstance()
                .getHost(), ServerManager.getInstance().getPort(), -1);
    }

    final void selectSeason(int index) {
        seasonIndex = index;
        // Only the button at index is marked. With a single season there are no buttons, and the
        // loop does nothing.
        for (int i = 0; i < displaySeasonView.getChildCount(); i++) {
            displaySeasonView.getChildAt(i).setSelected(i == index);
        }
        // There is no bounds check here. Callers keep index inside episodes: showSeasons passes 0
        // after its empty check, each button passes its own position, and SeasonPresenter checks
        // first.
        loadEpisodes(episodes.get(index).episodes, index, libraryId);
    }

    /**
     * True while the player is busy with a TV show episode (a state other than -1, 3 and 4).
     */
    public static boolean isPlayingTvShow() {
        PlayerController player = PlayerManager.getController();
        int state = player.getState();
        // The player counts as busy only when it holds a show id above 0 and its state is none of
        // the three listed.
        return player.getTvShowId() > 0 && state != -1 && state != 3 && state != 4;
    }

    @Override
    public void onEvent(BusEvent event) {
        if ("play_which_episode".equals(event.getName()) && episodes != null) {
            Bundle data = (Bundle) event.getData();
            // A missing key reads as -1, and a pair out of range is ignored. For example, season
            // 1, episode 4 applies only if that season has at least five episodes.
            int season = data.getInt("season_index", -1);
            int episode = data.getInt("episode_index", -1);
            if (season >= 0 && season < episodes.size() && episode >= 0
                    && episode < episodes.get(season).episodes.size()) {
                VideoModel.EpisodeDetail detail = episodes.get(season).episodes.get(episode);
                currentFile = detail.file;
                // The season's number is stored, not the index received, to match what
                // findCurrentEpisode and play expect.
                currentSeason = episodes.get(season).season;
                currentEpisode = detail.episode;
            }
        }
    }

    private VideoModel.EpisodeDetail findCurrentEpisode() {
        if (episodes == null || currentFile == null) {
            return null;
        }
        // An episode matches when its season number and file path both match. Without a current
        // file, nothing matches.
        for (VidOnMeMode.EpisondesData season : episodes) {
            if (season.season == currentSeason && season.episodes != null) {
                for (VideoModel.EpisodeDetail detail : season.episodes) {
                    if (currentFile.equals(detail.file)) {
                        return detail;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Plays the current episode: on the connected server through the remote-play screen, else here.
     */
    @Override
    public void play() {
        VideoModel.EpisodeDetail detail = findCurrentEpisode();
        if (detail == null) {
            // Play does nothing until the history reply or a bus event has named an episode.
            return;
        }
        ServerManager server = ServerManager.getInstance();
        if (server.isConnected()) {
            // The local player controller is reset before the remote-play screen opens.
            PlayerManager.getController().reset();
            Intent intent = new Intent(activity, FragmentManagerActivity.class);
            intent.putExtra("fragment_name", RemotePlayFragment.class.getName());
            intent.putExtra("title_key", tvShow.title);
            intent.putExtra("poster_url_key", tvShow.thumbnail);
            intent.putExtra("backdrop_url_key", tvShow.g);
            intent.putExtra("file_key", detail.file);
            intent.putExtra("serverName", server.getServerName());
            intent.putExtra("season_id", currentSeason);
            // A missing episode number is sent as -1.
            intent.putExtra("episode_id", detail.episode == null ? -1 : detail.episode.intValue());
            intent.putExtra("idTVshow", tvShowId);
            intent.putExtra("idLib", libraryId);
            intent.putExtra("resolution_key", parseVideoResolution(detail.v));
            intent.putExtra("host_key", server.getHost());
            intent.putExtra("port_key", server.getPort());
            activity.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("video.play.name", tvShow.title);
            intent.putExtra("video.play.type", 100);
            intent.putExtra("idTvShow", tvShowId);
            intent.putExtra("idlib", libraryId);
            intent.putExtra("season", currentSeason);
            intent.putExtra("episode", detail.episode);
            intent.putExtra("video.backdrop", tvShow.g);
            intent.putExtra("disc", detail.disc == null ? -1 : detail.disc.intValue());
            intent.putExtra("tvshowplaylistindex", detail.playlistIndex);
            activity.startActivity(intent);
        }
    }

    @Override
    public void download() {
        if (episodes == null || episodes.size() == 0) {
            return;
        }
        TvDownloadDialog dialog = new TvDownloadDialog(activity, 1, seasonIndex, episodes);
        dialog.setListener(this);
        dialog.showDialog();
    }

    @Override
    public void onStartDownload(String quality, long totalSize, List<VideoModel.EpisodeDetail> list) {
        boolean started = false;
        for (VideoModel.EpisodeDetail episode : list) {
            // A non-empty url is preferred over the file path, and the chosen value is also passed
            // as the last argument.
            String file = TextUtils.isEmpty(episode.url) ? episode.file : episode.url;
            String title = getDownloadTvShowTitle(activity, tvShow.title, episode.n, episode.disc, episode.episode,
                    episode.z);
            // A null C counts as 0 in the size estimate.
            long size = computeFileSize(episode.v, quality, episode.C == null ? 0 : episode.C.intValue());
            // The non-short-circuit |= still calls startDownload for every episode after the first
            // success. The tip shows if any download started.
            started |= startDownload(activity, title, file, episode.thumbnail, quality, 0, false, null, 0, size, file);
        }
        if (started && detailLayout != null) {
            showTip(detailLayout);
        }
    }

    @Override
    public void onDialogShow() {
        if (detailLayout != null) {
            // The detail layout zooms smaller while the download dialog is open and zooms back
            // when it closes.
            detailLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_layout_zoom_smaller));
        }
    }

    @Override
    public void onDialogDismiss() {
        if (detailLayout != null) {
            detailLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_layout_zoom));
        }
    }

    /**
     * Play-to: with a server connected the current episode opens on the remote-play screen.
     */
    @Override
    public void openMoreScreen() {
        // Without a connected server, play-to does nothing.
        if (ServerManager.getInstance().isConnected()) {
            play();
        }
    }

    @Override
    protected void applyLightTheme() {
    }

    @Override
    protected void applyDarkTheme() {
    }

    @Override
    public void onRequestError(Exception e, String tag) {
        // Only season-load errors are reported: a NetworkException shows the wifi toast, and
        // anything else shows the info-failed view.
        if ("getVmsTvShowSeasons".equals(tag)) {
            if (e instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            } else {
                showInfoFailed();
            }
        }
    }

    public void release() {
        VMSApp.getInstance().removeCallback(this);
        handler.removeCallbacks(hideTipRunnable);
        dismissTip();
        // Clearing the shared list here is what SeasonPresenter's release deliberately skips.
        VMSApp.getInstance().episodes = null;
    }
}
