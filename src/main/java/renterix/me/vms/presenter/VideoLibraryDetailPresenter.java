/*
 * Runs the video library detail screen. Callers supply path, mode and poster through setArguments
 * and bind views with initViews. loadData then sends the detail request answered by
 * DetailResultCallback, which fills this presenter's package fields and views. For local or remote
 * file paths it also sends a playlist request answered by DetailPlaylistCallback; other paths go
 * straight to startPlayback. Play, download and the quality screen all wait on detail being
 * loaded. Play goes to a remote player screen when ServerManager reports a connection and to
 * VideoPlayActivity otherwise. Download opens DetailDownloadDialog, which reports back through
 * startDownload.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.util.ImageUrlHelper;

import org.json.JSONObject;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.DetailDownloadDialog;
import renterix.me.vms.dialog.DownloadListener;
import renterix.me.vms.dialog.ServerSelectListener;
import renterix.me.vms.dialog.QualityDialog;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.api.request.LibraryService;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.exception.NoNetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.RemotePlayFragment;
import renterix.me.vms.ui.view.GridViewWithTitle;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Controller for video(library) detail screen
 */
public final class VideoLibraryDetailPresenter extends DetailView implements DownloadListener {

    /**
     * Created once in the constructor and reused for every detail request sent by loadData, so
     * repeated loads all land in the same DetailResultCallback.
     */
    ResultCallback<VideoModel.PrivVideoDetail> detailCallback;

    // request methods
    LibraryService serverRequest;

    private GridViewWithTitle castGrid;

    private GridViewWithTitle otherVideoGrid;

    private GridViewWithTitle posterAndVideoGrid;

    private RelativeLayout posterLayout;

    TextView videoTimeText;

    private TextView videoSizeText;

    private TextView videoCodingText;               // video encoding
    private LinearLayout videoCodingLayout;         // layout: video encoding

    private TextView videoPageperText;              // video frame rate
    private TextView videoWhText;                   // video width height
    private TextView videoSdpText;                  // video sdp

    private TextView videoHzText;                   // video resolution
    private LinearLayout videoHzLayout;             // layout: video resolution

    private TextView videoFormatText;               // video format
    private LinearLayout videoFormatLayout;         // layout: video format
    private LinearLayout videoSizeLayout;           // layout: video size
    LinearLayout videoTimeLayout;                   // layout: time

    LinearLayout videoPathLayout;                   // layout: path
    TextView videoPathText;                         // video file path

    /**
     * Receives the selection made in the QualityDialog that openMoreScreen opens.
     */
    private ServerSelectListener qualityListener = new DetailQualityListener(this);

    /**
     * Null until DetailResultCallback gets a non-null result. play, playLocal, openMoreScreen and
     * download do nothing while it is null, and openPlayerFragment requires it to be non-null.
     */
    VideoModel.PrivVideoDetail detail;              // video detail (content information)

    protected DisplayImageOptions imageOptions;

    private View contentView;

    /**
     * For local or remote paths, download refuses to open while this is null or empty, and
     * download and startDownload use only entry 0 as the file.
     */
    List<VidOnMeMode.Playlist> playlists;

    /**
     * The poster passed to setArguments. When it is non-empty, loadData draws it into coverView
     * and DetailResultCallback then skips detail.poster.
     */
    String imageUrl;

    /**
     * Decides whether loadData asks for a playlist or starts playback directly. It is also the key
     * looked up in DownloadRecordStore's download paths to grey out the download buttons.
     */
    String videoPath;

    /**
     * Passed unchanged to serverRequest.request in loadData; this class reads it nowhere else.
     */
    private int mode;

    /**
     * When non-empty, openPlayerFragment sends it as file_key in place of detail.file; it starts
     * null and no method of this class assigns it.
     */
    String filePath = null;

    public VideoLibraryDetailPresenter(FragmentActivity activity,
                                       Handler handler) {
        super(activity, handler);

        detailCallback = new DetailResultCallback(this);
        // Built with the application context and this presenter as its second argument;
        // enableToast later sets this presenter as its listener again.
        serverRequest = ServiceFactory.createLibraryService(this.activity.getApplicationContext(), this);

        // Shared by both poster paths, loadData and DetailResultCallback. Images are cached in
        // memory and on disk and rotated by EXIF data. The view is cleared before each load,
        // decoding subsamples by an integer factor, and RGB_565 uses 2 bytes per pixel instead of
        // 4 for ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Only stores the values; nothing is requested until loadData, so this must be called before
     * loadData.
     */
    public void setArguments(String path, int mode, String poster) {
        this.videoPath = path;
        this.mode = mode;
        this.imageUrl = poster;
    }

    public void initViews(View view) {
        // bindViews runs first; the inherited views used below, such as coverView, genreView and
        // yearLayout, are touched only after it.
        bindViews(view);

        contentView = view;
        posterLayout = (RelativeLayout) view.findViewById(R.id.pra);

        // CENTER_CROP scales the image to fill the cover view and trims the overflow.
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        castGrid = (GridViewWithTitle) view.findViewById(R.id.castlist);
        castGrid.setVisibility(View.GONE);

        otherVideoGrid = (GridViewWithTitle) view
                .findViewById(R.id.othervideo);
        otherVideoGrid.setVisibility(View.GONE);

        posterAndVideoGrid = (GridViewWithTitle) view
                .findViewById(R.id.posterandvideo);
        posterAndVideoGrid.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the space of the genre, year and country rows in the
        // layout.
        genreView.setVisibility(View.INVISIBLE);
        genreContent.setVisibility(View.INVISIBLE);
        yearLayout.setVisibility(View.INVISIBLE);
        countryLayout.setVisibility(View.INVISIBLE);

        videoSizeText = (TextView) view.findViewById(R.id.video_size);
        videoTimeText = (TextView) view.findViewById(R.id.video_time);
        videoCodingText = (TextView) view.findViewById(R.id.video_coding);
        videoPageperText = (TextView) view.findViewById(R.id.video_pageper);
        videoWhText = (TextView) view.findViewById(R.id.video_wh);
        videoSdpText = (TextView) view.findViewById(R.id.video_sdp);
        videoHzText = (TextView) view.findViewById(R.id.video_hz);
        videoPathText = (TextView) view.findViewById(R.id.video_path);
        videoFormatText = (TextView) view.findViewById(R.id.video_format);

        videoSizeLayout = (LinearLayout) view.findViewById(R.id.video_size_layout);
        videoTimeLayout = (LinearLayout) view.findViewById(R.id.video_time_layout);
        videoCodingLayout = (LinearLayout) view.findViewById(R.id.video_coding_layout);
        videoHzLayout = (LinearLayout) view.findViewById(R.id.video_hz_layout);
        videoFormatLayout = (LinearLayout) view.findViewById(R.id.video_format_layout);
        videoPathLayout = (LinearLayout) view.findViewById(R.id.video_path_layout);

        // The frame rate, width-height and sdp texts are hidden here, and showMediaInfo never
        // shows them again.
        videoPageperText.setVisibility(View.GONE);
        videoWhText.setVisibility(View.GONE);
        videoSdpText.setVisibility(View.GONE);
    }

    @Override
    public void play() {
        // check if connected to a server
        if (ServerManager.getInstance().isConnected()) {
            String host = ServerManager.getInstance().getHost();
            int port = ServerManager.getInstance().getPort();
            String serverName = ServerManager.getInstance().getServerName();

            // Remote play needs a non-empty host, a positive port, a non-empty server name and a
            // loaded detail. If connected but any check fails, nothing happens, because local
            // playback is chosen only when not connected.
            if (!TextUtils.isEmpty(host)
                    && port > 0
                    && !TextUtils.isEmpty(serverName)
                    && detail != null) {
                // The controller's current playback is stopped before the remote player screen
                // opens.
                PlayerManager.getController().stop();
                openPlayerFragment(host, port, serverName);
            }
        } else {
            playLocal();
        }
    }

    /**
     * Plays on this device: the file, title, backdrop and type 1 from detail go into the extras
     * for VideoPlayActivity, and without detail nothing starts.
     */
    void playLocal() {
        // play on this device
        if (detail != null) {
            String path = detail.file;
            String name = detail.title;
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("video.selvevel.play.file", path);
            bundle.putString("video.play.name", name.toString());
            bundle.putInt("video.play.type", 1);
            bundle.putString("video.backdrop", detail.backdrop);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the quality dialog only once detail is loaded, marking the host of PlayerManager's
     * controller as current; the choice goes to qualityListener.
     */
    @Override
    public void openMoreScreen() {
        if (detail != null) {
            QualityDialog dlg = new QualityDialog(activity);
            dlg.setCallback(qualityListener);
            dlg.setCurrentHost(PlayerManager.getController().getHost());
            dlg.show();
        }
    }

    /**
     * Requires detail to be non-null, which play checks before calling. Packs the poster,
     * backdrop, title, server name, file, the resolution parsed from detail.mediaInfo, the host
     * and the port into extras for FragmentManagerActivity, with fragment_name carrying
     * RemotePlayFragment's class name. Request code 0 routes any result back to the activity's
     * onActivityResult.
     */
    public void openPlayerFragment(String serverIp, int serverPort, String serverName) {
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", RemotePlayFragment.class.getName());
        intent.putExtra("poster_url_key", detail.poster);
        intent.putExtra("backdrop_url_key", detail.backdrop);
        intent.putExtra("title_key", detail.title);
        intent.putExtra("serverName", serverName);
        intent.putExtra("file_key", TextUtils.isEmpty(filePath) ? detail.file : filePath);
        intent.putExtra("resolution_key", parseVideoResolution(detail.mediaInfo));
        intent.putExtra("host_key", serverIp);
        intent.putExtra("port_key", serverPort);

        intent.putExtra("playmode", 1);

        activity.startActivityForResult(intent, 0);
    }

    /**
     * Greys out both download buttons when videoPath is already in the DownloadRecordStore paths
     * and enables them otherwise; a null set leaves them as they were. This variant uses the
     * movie_details_dark icons and white text colors, the same icon pairing startDownload uses
     * when darkTheme is false.
     */
    @Override
    protected void applyLightTheme() {
        HashSet<String> set = DownloadRecordStore.getInstance(activity.getApplicationContext()).getDownloadPaths();
        if (set != null) {
            if (set.contains(videoPath)) {
                downloadButton.setImageResource(R.drawable.movie_details_dark_download_disabled);
                downloadButton.setEnabled(false);

                staticSyncButton.setImageResource(
                        R.drawable.top_download_disabled);
                staticSyncButton.setEnabled(false);
            } else {
                downloadButton.setImageResource(R.drawable.movie_details_dark_download_normal);
                downloadButton.setEnabled(true);

                staticSyncButton.setImageResource(
                        R.drawable.top_download);
                staticSyncButton.setEnabled(true);
            }
        }

        playButton.setImageResource(R.drawable.movie_details_dark_play_normal);

        playToButton.setImageResource(R.drawable.movie_details_dark_playto_normal);

        final int primaryColor = R.color.white_20;
        final int primaryDarkColor = R.color.white_50;
        final int drawableSource = R.drawable.gridview_more_right_white;

        int textColor = activity.getResources().getColor(primaryColor);
        int gridViewDividerColor = activity.getResources().getColor(primaryDarkColor);

        Drawable d = activity.getResources().getDrawable(drawableSource);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        ((TextView) contentView.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(textColor);

        ((TextView) contentView.findViewById(R.id.video_time_tip)).setTextColor(textColor);
        videoTimeText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_path_tip)).setTextColor(textColor);
        videoPathText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_format_tip)).setTextColor(textColor);
        videoFormatText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_hz_tip)).setTextColor(textColor);
        videoHzText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_coding_tip)).setTextColor(textColor);
        videoCodingText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_size_tip)).setTextColor(textColor);
        videoSizeText.setTextColor(textColor);
    }

    /**
     * Mirror of applyLightTheme with movie_details_light icons and black text colors, matching
     * startDownload's darkTheme branch. Any row label added to one theme method needs the same
     * line in the other.
     */
    @Override
    protected void applyDarkTheme() {
        HashSet<String> set =
                DownloadRecordStore.getInstance(activity.getApplicationContext()).getDownloadPaths();
        if (set != null) {
            if (set.contains(videoPath)) {
                downloadButton.setImageResource(R.drawable.movie_details_light_download_disabled);
                downloadButton.setEnabled(false);
                staticSyncButton.setImageResource(
                        R.drawable.top_download_disabled);
                staticSyncButton.setEnabled(false);
            } else {
                downloadButton.setImageResource(R.drawable.movie_details_light_download_normal);
                downloadButton.setEnabled(true);

                staticSyncButton.setImageResource(
                        R.drawable.top_download);
                staticSyncButton.setEnabled(true);
            }
        }

        playButton.setImageResource(R.drawable.movie_details_light_play_normal);
        playToButton.setImageResource(R.drawable.movie_details_light_playto_normal);

        final int primaryColor = R.color.black_20;
        final int primaryDarkColor = R.color.black_50;
        final int drawableSource = R.drawable.gridview_more_right_black;

        int textColor = activity.getResources().getColor(primaryColor);
        int gridViewDividerColor = activity.getResources().getColor(primaryDarkColor);

        Drawable d = activity.getResources().getDrawable(drawableSource);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

        ((TextView) contentView.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(textColor);

        ((TextView) contentView.findViewById(R.id.video_time_tip)).setTextColor(textColor);
        videoTimeText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_path_tip)).setTextColor(textColor);
        videoPathText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_format_tip)).setTextColor(textColor);
        videoFormatText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_hz_tip)).setTextColor(textColor);
        videoHzText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_coding_tip)).setTextColor(textColor);
        videoCodingText.setTextColor(textColor);
        ((TextView) contentView.findViewById(R.id.video_size_tip)).setTextColor(textColor);
        videoSizeText.setTextColor(textColor);
    }

    public static void onShown() {
    }

    @Override
    public void enableToast() {
        super.enableToast();

        // After the base class turns toasts on, this presenter is set again as serverRequest's
        // listener.
        LibraryService localRequest = serverRequest;
        if (localRequest != null) {
            serverRequest.setListener(this);
        }
    }

    @Override
    public void disableToast() {
        super.disableToast();
    }

    public static void onHidden() {
    }

    /**
     * Tears the screen down. The pending hide-tip callback is removed before the tip is dismissed,
     * so it cannot run afterwards. The app-wide casts and playlists are cleared, and the three
     * image views drop their images via resource 0. Finally a garbage collection is requested,
     * which the runtime may ignore.
     */
    public void release() {
        handler.removeCallbacks(hideTipRunnable);
        dismissTip();

        VMSApp.getInstance().casts = null;
        VMSApp.getInstance().playlists = null;

        if (posterBgView != null) {
            posterBgView.setImageResource(0);
        }

        if (posterView != null) {
            posterView.setImageResource(0);
        }

        if (coverView != null) {
            coverView.setImageResource(0);
        }

        Runtime.getRuntime().gc();
    }

    /**
     * Both getVmsVideoDetail and getMeta failures disable the cast grid's more button and show a
     * toast only for NoNetworkException; other commands are ignored. castGrid must already be
     * bound by initViews.
     */
    @Override
    public void onRequestError(Exception error, String cmd) {
        if ("getVmsVideoDetail".equals(cmd)) {
            castGrid.setMoreButtonEnabled(false);

            if (error instanceof NoNetworkException) {
                showToast(R.string.wifi_is_off);
            }
        } else if ("getMeta".equals(cmd)) {
            castGrid.setMoreButtonEnabled(false);
            if (error instanceof NoNetworkException) {
                showToast(R.string.wifi_is_off);
            }
        }
    }

    /**
     * Requires setArguments and initViews beforehand, since it reads mode, imageUrl and videoPath
     * and draws into coverView.
     */
    public void loadData() {
        // reload content detail
        serverRequest.request(detailCallback, mode);

        // reload content image
        if (!TextUtils.isEmpty(imageUrl)) {
            String url = ImageUrlHelper.buildUrl(imageUrl);
            ImageLoader.getInstance().displayImage(url, coverView, imageOptions);
        }

        // reload video playlist
        if (FileUtils.isLocalFile(videoPath)
                || FileUtils.isRemoteFile(videoPath)) {
            // Local or remote paths ask the server for a playlist through DetailPlaylistCallback;
            // any other path goes straight to startPlayback.
            serverRequest.requestFile(new DetailPlaylistCallback(this), videoPath);
        } else {
            startPlayback(videoPath, serverRequest);
        }
    }

    /**
     * Reads FileFormat, VideoResolution, VideoCodec and FileSize from the JSON string, showing
     * each row when its value is non-empty and hiding it otherwise; null or empty info hides all
     * four rows. getString throws when a key is absent and the catch swallows it, so a missing key
     * stops processing and leaves the remaining rows as they were. A non-numeric FileSize ends the
     * same way.
     */
    public void showMediaInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            JSONObject jsonInfo;
            try {
                jsonInfo = new JSONObject(info);

                String value = jsonInfo.getString("FileFormat");
                if (!TextUtils.isEmpty(value)) {
                    videoFormatLayout.setVisibility(View.VISIBLE);
                    videoFormatText.setText(value);
                } else {
                    videoFormatLayout.setVisibility(View.GONE);
                }

                value = jsonInfo.getString("VideoResolution");
                if (!TextUtils.isEmpty(value)) {
                    videoHzLayout.setVisibility(View.VISIBLE);
                    videoHzText.setText(value);
                } else {
                    videoHzLayout.setVisibility(View.GONE);
                }

                value = jsonInfo.getString("VideoCodec");
                if (!TextUtils.isEmpty(value)) {
                    videoCodingLayout.setVisibility(View.VISIBLE);
                    videoCodingText.setText(value);
                } else {
                    videoCodingLayout.setVisibility(View.GONE);
                }

                value = jsonInfo.getString("FileSize");
                if (!TextUtils.isEmpty(value)) {
                    // Example: "1048576" sets the size text through FileUtils.formatSize and shows
                    // the row, while "0" still sets the text but hides the row.
                    Long size = Long.valueOf(value);
                    if (size != null) {
                        videoSizeText.setText(FileUtils.formatSize(size));
                        if (size > 0) {
                            videoSizeLayout.setVisibility(View.VISIBLE);
                        } else {
                            videoSizeLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    videoSizeLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        } else {
            videoFormatLayout.setVisibility(View.GONE);
            videoHzLayout.setVisibility(View.GONE);
            videoCodingLayout.setVisibility(View.GONE);
            videoSizeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void download() {
        // local or remote files need a playlist before they can be downloaded
        if ((FileUtils.isLocalFile(videoPath)
                || FileUtils.isRemoteFile(videoPath)) && (playlists == null || playlists.size() == 0)
                || detail == null) {
            // The guard reads as (a local or remote path with no playlist entries) or no detail. A
            // path that is neither local nor remote only needs detail, while a local or remote one
            // also needs at least one playlist entry.
            return;
        }

        // Kept in the inherited dialog field so startDownload can dismiss it after a successful
        // add.
        dialog = new DetailDownloadDialog(activity);
        dialog.setDownloadListener(this);
        dialog.setAudioTracks(audioTracks, curAudio);
        dialog.setSubtitleTracks(subtitleTracks, curSubtitle);

        if (qualityInfos != null) {
            // Quality options are offered only when qualityInfos exists; without a chosen quality
            // the dialog starts on "sd".
            dialog.setQualityOptions(quality == null ? "sd" : quality.name, qualityInfos);
        }

        dialog.showDialog();

        // Prepares playback of the same file that startDownload will fetch: the first playlist entry
        // for local or remote paths, otherwise videoPath.
        if (FileUtils.isLocalFile(videoPath)
                || FileUtils.isRemoteFile(videoPath)) {
            startPlayback(playlists.get(0).file, serverRequest);
        } else {
            startPlayback(videoPath, serverRequest);
        }
    }

    /**
     * Called back by the dialog. It uses the same file choice as download: videoPath unless that
     * is local or remote, and playlist entry 0 in that case. So detail must be loaded and, for
     * those paths, playlists must still hold an entry. The dialog's choices are passed through
     * unchanged, with videoPath last.
     */
    @Override
    public void startDownload(String name, int subtitle, boolean stream, String quality, int audio, long id) {
        // add download task
        boolean result = startDownload(
                activity,
                detail.title,
                !FileUtils.isLocalFile(videoPath)
                        && !FileUtils.isRemoteFile(videoPath)
                        ? videoPath : playlists.get(0).file,
                detail.poster,
                name,
                subtitle,
                stream,
                quality,
                audio,
                id,
                videoPath);

        // on success, disable the download buttons
        if (result) {
            // Icon choice mirrors the theme methods: light icons under darkTheme and dark icons
            // otherwise.
            if (darkTheme) {
                downloadButton.setImageResource(R.drawable.movie_details_light_download_disabled);
            } else {
                downloadButton.setImageResource(R.drawable.movie_details_dark_download_disabled);
            }
            downloadButton.setEnabled(false);

            staticSyncButton.setImageResource(
                    R.drawable.top_download_disabled);
            staticSyncButton.setEnabled(false);

            // The dialog is closed and the tip anchored on posterLayout only after a successful
            // add.
            if (dialog != null) {
                dialog.dismiss();
            }

            showTip(posterLayout);
        }
    }

    /**
     * Both zoom methods animate posterLayout, so initViews must have run first.
     */
    @Override
    public void zoomOut() {
        Animation anim = AnimationUtils.loadAnimation(
                activity, R.anim.detail_layout_zoom_smaller);
        posterLayout.startAnimation(anim);
    }

    @Override
    public void zoomIn() {
        Animation anim = AnimationUtils.loadAnimation(
                activity, R.anim.detail_layout_zoom);
        posterLayout.startAnimation(anim);
    }
}
