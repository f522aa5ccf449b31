/*
 * Shows one season of the TV show already open in VMSApp, reusing the season list the show's
 * screen loaded instead of asking the server again. setSeasonIndex and setPoster must be called
 * before loadData. initData copies the shared show's id so the base class keeps that show.
 * loadData then takes the season by index from VMSApp.episodes.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;

/**
 * One season of the TV show open in VMSApp (currentTvShow, episodes): its episode pages, with play,
 * download and play-to as on the show's screen. The seasons stay those the show's screen loaded.
 */
public final class SeasonPresenter extends TvShowLibraryDetailPresenter {
    private int seasonIndex;
    private String poster;

    public SeasonPresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public void setSeasonIndex(int seasonIndex) {
        this.seasonIndex = seasonIndex;
    }

    public void setPoster(String poster) {
        this.poster = poster;
        setThumbnail(poster);
    }

    @Override
    public void initData() {
        VideoModel.TVShowDetail show = VMSApp.getInstance().currentTvShow;
        if (show != null && show.z != null) {
            setTvShowId(show.z.intValue());
        }
        super.initData();
    }

    @Override
    public void loadData() {
        if (tvShow.title != null) {
            setTitle(tvShow.title);
        }
        loadCover(poster);
        List<VidOnMeMode.EpisondesData> seasons = VMSApp.getInstance().episodes;
        // An index outside the stored list shows the no-resource view instead of failing inside
        // selectSeason. For example, index 2 when only two seasons were loaded.
        if (seasons == null || seasonIndex < 0 || seasonIndex >= seasons.size()) {
            showNoResource();
            return;
        }
        // selectSeason reads the episodes field, so it must point at the shared list before the
        // call.
        episodes = seasons;
        selectSeason(seasonIndex);
    }

    /** Leaves VMSApp.episodes to the show's screen underneath. */
    @Override
    public void release() {
        VMSApp.getInstance().removeCallback(this);
        handler.removeCallbacks(hideTipRunnable);
        dismissTip();
    }
}
