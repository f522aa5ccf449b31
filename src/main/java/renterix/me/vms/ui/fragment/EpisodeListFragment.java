/*
 * Shows one page of a TV show's episodes in a grid sized to display every row, and lets the user
 * play, download, or pick a quality for play-to. The owner supplies the list, season index and
 * header view through setEpisodes, setSeasonIndex and setHeaderView before updateGridLayout runs.
 * Playing opens the remote RemotePlayFragment page when ServerManager is connected and otherwise
 * the local VideoPlayActivity. Show data comes from VMSApp's currentTvShow and its season list,
 * which this class only reads. After a download starts, a prompt popup appears and is removed by a
 * delayed task or on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.DetailMorePopupDialog;
import renterix.me.vms.dialog.QualityDialog;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ScreenUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.presenter.AbstractController;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.EpisodeCallback;
import renterix.me.vms.ui.adapter.EpisodeListAdapter;
import renterix.me.vms.ui.view.DownloadPromptWindow;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class EpisodeListFragment extends BaseEpisodeFragment implements AdapterView.OnItemClickListener, EpisodeCallback {
    /**
     * Created in onMore and dismissed by EpisodeDialogClickListener after a button click.
     */
    DetailMorePopupDialog actionDialog;
    /**
     * This page's entries as given to setEpisodes; while it is null, updateGridLayout,
     * playEpisodeLocal and onPlayTo do nothing.
     */
    List<VideoModel.EpisodeDetail> episodes;
    /**
     * Set by onPlay from seasonEpisodeIndex and read by notifyPlayEpisode.
     */
    int episodeIndex;
    private EpisodeListAdapter adapter;
    private GridView gridView;
    private View headerView;
    private int idLib;
    private View rootView;
    /**
     * Index into VMSApp's season list; every season lookup here uses it.
     */
    int seasonIndex;
    /**
     * Written by onMore before the dialog shows, and read by EpisodeDialogClickListener when a
     * dialog button is clicked.
     */
    int selectedPosition;
    /**
     * Runs dismissTask and PlayerStateCheckTask with their delays on the thread whose looper it
     * was created on.
     */
    private Handler handler = new Handler();
    private DownloadPromptWindow progressPopup;
    /**
     * Posted 2000 ms after the download popup appears; hideProgressPopup and onDestroy remove it.
     */
    protected Runnable dismissTask = new PopupDismissTask(this);
    private View.OnClickListener actionListener = new EpisodeDialogClickListener(this);

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.episodelistfragment, null);
        this.adapter = new EpisodeListAdapter(getActivity());
        // Lets the adapter call back into this fragment for item actions.
        this.adapter.setCallback(this);
        this.gridView = (GridView) this.rootView.findViewById(R.id.episodelist);
        this.gridView.setOnItemClickListener(this);
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs setHeaderView to have been called when episodes is already set, because
        // updateGridLayout reads headerView's layout params.
        updateGridLayout();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Keeps the delayed task from running after the fragment is gone; hideProgressPopup then
        // closes a popup that is still showing.
        this.handler.removeCallbacks(this.dismissTask);
        hideProgressPopup();
    }

    /**
     * Only stores the list and library id; the grid is rebuilt by the next updateGridLayout call.
     */
    public final void setEpisodes(List<VideoModel.EpisodeDetail> episodes, int idLib) {
        this.episodes = episodes;
        this.idLib = idLib;
    }

    public final void setSeasonIndex(int index) {
        this.seasonIndex = index;
    }

    @Override
    public final void updateGridLayout() {
        if (this.episodes != null) {
            int widthPixel = ScreenUtils.getScreenWidth(getActivity());
            int itemWidth = (int) getResources().getDimension(R.dimen.px_330);
            int space = (int) getResources().getDimension(R.dimen.px_20);
            // Columns that fit, with one spacing per item: width 1080, item 330 and space 20 give
            // 1100 / 350 = 3; a screen narrower than one item still gets one column.
            int cols = Math.max(1, (widthPixel + space) / (itemWidth + space));
            int length = this.episodes.size();
            // Ceiling division: 10 episodes in 3 columns give 3 full rows plus 1, so 4 rows.
            int rows = length % cols == 0 ? length / cols : (length / cols) + 1;
            // With a 200 px row and 20 px spacing, 4 rows give 800 + 20 × 5 + 20 = 920 px, so the
            // grid shows every row without scrolling.
            int height = ((int) getResources().getDimension(R.dimen.px_200)) * rows;
            ViewGroup.LayoutParams params = this.gridView.getLayoutParams();
            // row heights plus a spacing between and around the rows
            params.height = (space * (rows + 1)) + height + space;
            this.gridView.setLayoutParams(params);
            ViewGroup.LayoutParams headerParams = this.headerView.getLayoutParams();
            // A negative height is a MATCH_PARENT or WRAP_CONTENT value; only then does the header
            // copy the grid height, and fixed header heights are left alone.
            if (headerParams.height < 0) {
                headerParams.height = params.height;
                this.headerView.setLayoutParams(headerParams);
            }
            this.adapter.setItems(this.episodes, false);
            this.gridView.setAdapter(this.adapter);
        }
    }

    public final void setHeaderView(View v) {
        this.headerView = v;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onPlay(position);
    }

    @Override
    public final void onPlay(int position) {
        // Connected: start remote playback through the player page. Otherwise the episode plays
        // locally.
        if (ServerManager.getInstance().isConnected()) {
            PlayerController pc = PlayerManager.getController();
            // Set before notifyPlayEpisode, which reports it as the index within the season.
            this.episodeIndex = seasonEpisodeIndex(position);
            // The shared controller is reset before the new remote page opens.
            pc.reset();
            String ip = ServerManager.getInstance().getHost();
            int port = ServerManager.getInstance().getPort();
            String token = ServerManager.getInstance().getServerName();
            List<VidOnMeMode.EpisondesData> seasons = VMSApp.getInstance().episodes;
            // The season number comes from VMSApp's season list at seasonIndex, and the episode
            // number from this page's entry.
            openPlayerPage(ip, port, token, this.episodes.get(position).file, ((VidOnMeMode.EpisondesData) seasons.get(this.seasonIndex)).season, this.episodes.get(position).episode.intValue());
            // Posted after the page is launched, reporting the season-wide index set above.
            notifyPlayEpisode();
            return;
        }
        playEpisodeLocal(position);
    }

    /**
     * Does nothing when episodes or currentTvShow is null.
     */
    final void playEpisodeLocal(int position) {
        VideoModel.TVShowDetail tv = VMSApp.getInstance().currentTvShow;
        if (this.episodes != null && tv != null) {
            List<VidOnMeMode.EpisondesData> seasons = VMSApp.getInstance().episodes;
            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
            intent.putExtra("video.play.name", tv.title);
            intent.putExtra("video.play.type", 100);
            intent.putExtra("idTvShow", tv.z);
            intent.putExtra("idlib", this.idLib);
            intent.putExtra("season", ((VidOnMeMode.EpisondesData) seasons.get(this.seasonIndex)).season);
            intent.putExtra("episode", this.episodes.get(position).episode);
            intent.putExtra("video.backdrop", tv.g);
            // disc is -1 when the episode's disc is null.
            intent.putExtra("disc", this.episodes.get(position).disc == null ? -1 : this.episodes.get(position).disc.intValue());
            intent.putExtra("tvshowplaylistindex", this.episodes.get(position).playlistIndex);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Opens FragmentManagerActivity hosting RemotePlayFragment by class name. Because the
     * activity's startActivityForResult is used with request code 0, the result goes to the
     * activity and not to this fragment.
     */
    public final void openPlayerPage(String ip, int port, String token, String filePath, int seriase, int episode) {
        VideoModel.TVShowDetail tv = VMSApp.getInstance().currentTvShow;
        Intent intent = new Intent(getActivity(), FragmentManagerActivity.class);
        intent.putExtra("fragment_name", RemotePlayFragment.class.getName());
        intent.putExtra("title_key", tv.title);
        intent.putExtra("poster_url_key", tv.thumbnail);
        intent.putExtra("backdrop_url_key", tv.g);
        intent.putExtra("file_key", filePath);
        intent.putExtra("serverName", token);
        intent.putExtra("season_id", seriase);
        intent.putExtra("episode_id", episode);
        intent.putExtra("idTVshow", tv.z);
        intent.putExtra("idLib", this.idLib);
        // Null when the show's info string is empty or lacks a VideoResolution entry.
        intent.putExtra("resolution_key", getResolution(tv.A));
        intent.putExtra("host_key", ip);
        intent.putExtra("port_key", port);
        getActivity().startActivityForResult(intent, 0);
    }

    /**
     * The index within the season's episode list (VMSApp.episodes) of the entry at position of this
     * page, matched by file; the page holds ten entries, with one entry per play-list item.
     */
    private int seasonEpisodeIndex(int position) {
        List<VideoModel.EpisodeDetail> seasonEpisodes = VMSApp.getInstance().episodes.get(this.seasonIndex).episodes;
        String file = this.episodes.get(position).file;
        for (int i = 0; i < seasonEpisodes.size(); i++) {
            if (file != null && file.equals(seasonEpisodes.get(i).file)) {
                return i;
            }
        }
        // Falls back to the page position when the entry's file is null or matches no episode in
        // the season.
        return position;
    }

    final void notifyPlayEpisode() {
        Bundle bundle = new Bundle();
        bundle.putInt("season_index", this.seasonIndex);
        bundle.putInt("episode_index", this.episodeIndex);
        VMSApp.getInstance().postEvent(new BusEvent("play_which_episode", bundle));
    }

    @Override
    public final void onDownload(int position) {
        // Reads the entry from the adapter's items, which updateGridLayout filled from episodes.
        if (this.adapter != null) {
            List<VideoModel.EpisodeDetail> episodes = this.adapter.getItems();
            VideoModel.TVShowDetail tv = VMSApp.getInstance().currentTvShow;
            if (episodes != null && tv != null) {
                VideoModel.EpisodeDetail episode = (VideoModel.EpisodeDetail) episodes.get(position);
                // A null set is treated as no downloads recorded.
                HashSet<String> downloadedFiles = DownloadRecordStore.getInstance(getActivity().getApplicationContext()).getDownloadPaths();
                String videoId = episode.file;
                String file = episode.url;
                String resolution = episode.z;
                // With no url value, the video id serves as the download key and the duplicate
                // check.
                if (TextUtils.isEmpty(file)) {
                    file = videoId;
                }
                // An already recorded key skips the download and the popup entirely.
                if (downloadedFiles == null || !downloadedFiles.contains(file)) {
                    String title = AbstractController.getDownloadTvShowTitle(getActivity(), tv.title, episode.n, episode.disc, episode.episode, resolution);
                    String imageUrl = episode.thumbnail;
                    long totalSize = AbstractController.computeFileSize(episode.v, "hd", episode.C.intValue());
                    Logger.log("TVShowLibraryDetailController quality auto");
                    Logger.log("TVShowLibraryDetailController file " + file + " title " + title + " size" + totalSize);
                    // Only a successful start shows the popup, and only when none is held. A
                    // second download while the popup is up neither reopens it nor pushes back its
                    // 2000 ms timer.
                    if (AbstractController.startDownload(getActivity(), title, file, imageUrl, "auto", 0, false, null, 0, totalSize, file)) {
                        View anchor = this.gridView;
                        if (this.progressPopup == null) {
                            this.progressPopup = new DownloadPromptWindow(getActivity());
                            this.progressPopup.showAtLocation(anchor, 17, 0, 0);
                            this.handler.postDelayed(this.dismissTask, 2000L);
                        }
                        // Refreshes the items so they reflect the new download.
                        this.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public final void onPlayTo(int position) {
        if (VMSApp.getInstance().currentTvShow != null && this.episodes != null) {
            QualityDialog qualityDlg = new QualityDialog(getActivity());
            // The listener carries the tapped position, so the choice applies to that episode.
            qualityDlg.setCallback(new QualitySelectListener(this, position));
            qualityDlg.setCurrentHost(PlayerManager.getController().getHost());
            qualityDlg.show();
        }
    }

    /**
     * Returns the VideoResolution value of a JSON object string, for example "1080p" from
     * {"VideoResolution":"1080p"}. It returns null for empty input, and also for malformed JSON or
     * a missing key, because getString throws JSONException in those cases.
     */
    private static String getResolution(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                return new JSONObject(info).getString("VideoResolution");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final void stopActivePlayback() {
        PlayerController pc = PlayerManager.getController();
        int state = pc.getState();
        Logger.log("state" + state);
        // States -1, 3 and 4 are left alone. Any other state stops the controller and schedules
        // PlayerStateCheckTask 500 ms later.
        if (state != -1 && state != 3 && state != 4) {
            pc.stop();
            this.handler.postDelayed(new PlayerStateCheckTask(this, pc), 500L);
        }
    }

    public final void hideProgressPopup() {
        if (this.progressPopup != null && this.progressPopup.isShowing()) {
            try {
                // An IllegalArgumentException from dismiss is swallowed so the cleanup below still
                // runs.
                this.progressPopup.dismiss();
            } catch (IllegalArgumentException e) {
            }
            this.handler.removeCallbacks(this.dismissTask);
            // Cleared so that the next successful download creates and shows a new popup.
            this.progressPopup = null;
        }
    }

    @Override
    public final void onMore(int position) {
        List<VideoModel.EpisodeDetail> items = this.adapter.getItems();
        // Takes the entry from the adapter's items, the same list onDownload uses.
        String videoId = ((VideoModel.EpisodeDetail) items.get(position)).file;
        String filePath = ((VideoModel.EpisodeDetail) items.get(position)).url;
        // Same key fallback as in onDownload: the video id when url is empty.
        if (TextUtils.isEmpty(filePath)) {
            filePath = videoId;
        }
        this.actionDialog = new DetailMorePopupDialog(getActivity(), this.actionListener, filePath);
        // Stored before the popup shows, so a button click in it acts on this position.
        this.selectedPosition = position;
        this.actionDialog.showPopup();
    }
}
