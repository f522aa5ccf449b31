/*
 * Implements the episode callbacks for the detail page's playlist grid, looking each position up
 * in the controller's playlistAdapter items. onPlay goes straight to playPlaylistItem. onPlayTo
 * opens a QualityDialog whose PlayDialogCallback handles the server choice. onMore opens a popup
 * whose DownloadOptionClickListener calls back into onDownload or onPlayTo. onDownload starts a
 * download and disables the matching buttons.
 */
package renterix.me.vms.presenter;

import android.widget.ImageButton;

import jsonrpc.api.call.model.VidOnMeMode;

import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.dialog.DetailMorePopupDialog;
import renterix.me.vms.dialog.QualityDialog;
import renterix.me.vms.ui.adapter.EpisodeCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class PlaylistActionListener
        implements EpisodeCallback {
    final MovieDetailController controller;

    PlaylistActionListener(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlayTo(int position) {
        VidOnMeMode.Playlist playlist = this.controller.playlistAdapter.getItems().get(position);
        QualityDialog pDialog = new QualityDialog(this.controller.activity);
        PlayDialogCallback pCallback = new PlayDialogCallback(this, playlist);
        pDialog.setCallback(pCallback);
        PlayerController pController = PlayerManager.getController();
        pDialog.setCurrentHost(pController.getHost());
        pDialog.show();
    }

    @Override
    public final void onPlay(int position) {
        VidOnMeMode.Playlist playlist = this.controller.playlistAdapter.getItems().get(position);
        this.controller.playPlaylistItem(playlist);
    }

    @Override
    public final void onDownload(int position) {
        VidOnMeMode.Playlist playlist = this.controller.playlistAdapter.getItems().get(position);
        String name = FileUtils.getFileName(playlist.file);
        // A missing e counts as 0, which yields a download size of 0.
        long nSize = playlist.e == null ? 0 : playlist.e.intValue();
        long downloadSize;
        // rough size estimate in bytes
        if (nSize != 0) {
            // For example, e = 2 gives 2 * 4096000 / 8 = 1024000. The arithmetic stays in long, so
            // large values do not overflow an int.
            downloadSize = nSize * 4096000L / 8;
        } else {
            downloadSize = 0;
        }
        // Position 0 is the main entry and is named by the movie title alone. Other entries append
        // their file name after a space, for example "Title clip.mkv".
        if (position == 0) {
            name = this.controller.movieDetail.title;
        } else {
            name = this.controller.movieDetail.title + " " + name;
        }
        // Position 0 is keyed by movieKey and every other entry by its file path; onMore passes
        // the same key to its popup.
        if (AbstractController.startDownload(this.controller.activity, name, playlist.file, this.controller.movieDetail.poster, "auto", 0, false, null, 0, downloadSize, position == 0 ? this.controller.movieKey : playlist.file)) {
            // The row's button is found by the tag file + "playdownload", so the adapter must tag
            // it that way or this lookup returns null.
            ImageButton downloadButton = (ImageButton) this.controller.otherVideosGrid.findViewWithTag(playlist.file + "playdownload");
            downloadButton.setImageDrawable(this.controller.activity.getResources().getDrawable(R.drawable.icon_scree_moren_download_disable));
            downloadButton.setEnabled(false);
            // Downloading the main entry also disables the page's own download and sync buttons,
            // choosing the disabled icon that matches darkTheme.
            if (position == 0) {
                this.controller.downloadButton.setImageResource(this.controller.darkTheme ? R.drawable.movie_details_light_download_disabled : R.drawable.movie_details_dark_download_disabled);
                this.controller.downloadButton.setEnabled(false);
                this.controller.staticSyncButton.setImageResource(R.drawable.top_download_disabled);
                this.controller.staticSyncButton.setEnabled(false);
            }
            this.controller.showTip(this.controller.detailLayout);
        }
    }

    @Override
    public final void onMore(int position) {
        VidOnMeMode.Playlist playlist = this.controller.playlistAdapter.getItems().get(position);
        // The popup is kept in serverDialog so that DownloadOptionClickListener can dismiss it
        // after the user picks an option.
        this.controller.serverDialog = new DetailMorePopupDialog(this.controller.activity, new DownloadOptionClickListener(this, position), position == 0 ? this.controller.movieKey : playlist.file);
        this.controller.serverDialog.showPopup();
    }
}
