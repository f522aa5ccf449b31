/*
 * Drives the movie detail screen. setSource records the key, id and cover tag and whether the key
 * is a local file; bindFileDetailViews binds the views and attaches the click listeners of this
 * package; loadDetail then requests the detail and either starts playback of a remote single file
 * or fetches its playlist. Loaded results go to helper objects built with this controller
 * (MovieDetailTask, PlaylistLoadTask, ListRefreshRunnable), and the listener classes read its
 * package-private fields movieDetail, castList, playlist and movieKey directly. Playback goes
 * either to a connected server through RemotePlayFragment or to VideoPlayActivity on the phone,
 * and downloads run through DetailDownloadDialog. The download record store decides whether the
 * download buttons are enabled.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import org.json.JSONObject;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.DetailDownloadDialog;
import renterix.me.vms.dialog.DetailMorePopupDialog;
import renterix.me.vms.dialog.DownloadListener;
import renterix.me.vms.dialog.QualityDialog;
import renterix.me.vms.dialog.ServerSelectListener;
import renterix.me.vms.lib.api.service.MovieListService;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.ListJoiner;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.CastAdapter;
import renterix.me.vms.ui.adapter.PlaylistAdapter;
import renterix.me.vms.ui.fragment.RemotePlayFragment;
import renterix.me.vms.ui.view.GridViewWithTitle;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 电影详情业务类，实现DetailView的接口
 */
public final class MovieDetailController extends DetailView implements DownloadListener {

    //详情布局View
    RelativeLayout detailLayout;
    //详情数据Model
    VideoModel.MovieDetail movieDetail;
    //视频演员对象集合
    List<VideoModel.Cast> castList;
    //视频电影Id
    private int movieId;
    //多版本视频列表
    List<VidOnMeMode.Playlist> playlist;
    /**
     * Path or identifier of the video. The same string is the key looked up in the download record
     * set, the default key of the playlist adapter, and the value passed to startDownload.
     */
    String movieKey;
    /**
     * Tag passed to loadCover when loadDetail runs.
     */
    String sourceTag;
    //是否是本地视频
    boolean isLocal = false;
    /**
     * 默认为空
     */
    String filePath = null;
    //演员库
    CastAdapter castAdapter;
    //演员视图
    GridViewWithTitle castGrid;
    //多版本视频适配器
    PlaylistAdapter playlistAdapter = null;
    //弹出框
    DetailMorePopupDialog serverDialog;
    //多版本视频视图
    GridViewWithTitle otherVideosGrid;
    //视频时长
    private TextView timeText;
    //文件路径
    private TextView pathText;
    //文件格式布局
    private LinearLayout formatLayout;
    //帧率布局
    private LinearLayout hzLayout;
    //编码格式布局
    private LinearLayout codingLayout;
    //视频大小布局
    private LinearLayout sizeLayout;
    //文件格式
    private TextView formatText;
    //帧率
    private TextView hzText;
    //编码格式
    private TextView codingText;
    //每页数据
    private TextView pagePerText;
    //视频分辨率
    private TextView resolutionText;
    //采用率
    private TextView sdpText;
    //视频大小
    private TextView sizeText;
    //最佳海報和视频标签视图
    private GridViewWithTitle posterAndVideoGrid;
    //根布局视图
    private View rootView2;

    /**
     * 构造函数
     *
     * @param activity 主Activity
     * @param handler  Handler被传给父控制器处理一些公共方法
     */
    public MovieDetailController(FragmentActivity activity, Handler handler) {
        // The instance field initializers (dialogListener, loadCallback, loader) run right after
        // this super call returns. Because of that, loader is created from whatever activity holds
        // by then, and each helper receives this fully constructed controller.
        super(activity, handler);
    }

    /**
     * 设置手机视频相关标识
     *
     * @param movieKey  视频路径或者标识
     * @param movieId   视频Id
     * @param sourceTag 视频封面标识 tag
     */
    public void setSource(String movieKey, int movieId, String sourceTag) {
        // Must run before bindFileDetailViews and loadDetail, which both read isLocal and movieKey. isLocal
        // is only ever set to true here; a later call with a non-local key does not clear it.
        this.movieKey = movieKey;
        this.movieId = movieId;
        this.sourceTag = sourceTag;
        if (movieKey != null && FileUtils.isLocalFile(movieKey)) {
            isLocal = true;
        }
    }

    //空实现
    public static void prepareDetail() {}

    @Override
    public void enableToast() {
        super.enableToast();
        // Registers this controller again as the loader's listener. This is the same object that
        // was passed to createMovieService when loader was built.
        if (loader != null) {
            loader.setListener(this);
        }
        // A null key set leaves the buttons as they are. A key already in the set disables both
        // download buttons, with the icon chosen by darkTheme.
        HashSet<String> set = DownloadRecordStore.getInstance(activity.getApplicationContext()).getDownloadPaths();
        if (set == null) {
            return;
        }
        if (set.contains(movieKey)) {
            if (darkTheme)
                downloadButton.setImageResource(R.drawable.movie_details_light_download_disabled);
            else
                downloadButton.setImageResource(R.drawable.movie_details_dark_download_disabled);
            downloadButton.setEnabled(false);
            staticSyncButton.setImageResource(R.drawable.top_download_disabled);
            staticSyncButton.setEnabled(false);

            // Redraws the playlist after the download buttons were switched off, so its rows
            // reflect the same download record.
            if (playlistAdapter != null) {
                playlistAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void disableToast() {
        super.disableToast();
    }

    //空实现
    public static void pauseDetail() {}

    /**
     * 回收资源，将演员和视频对象数据设置为空
     */
    public void releaseResources() {
        // The pending hideTipRunnable is removed before the tip is dismissed, so it cannot fire on
        // a released screen.
        handler.removeCallbacks(hideTipRunnable);
        dismissTip();
        // Clears the app-wide holders that CastMoreClickListener and PlaylistClickListener fill
        // before opening their screens.
        VMSApp.getInstance().casts = null;
        VMSApp.getInstance().playlists = null;
        // A resource id of 0 clears each image view. Each view is checked first because the views
        // may not have been bound.
        if (posterBgView != null) {
            posterBgView.setImageResource(0);
        }
        if (posterView != null) {
            posterView.setImageResource(0);
        }
        if (coverView != null) {
            coverView.setImageResource(0);
        }
        // Only asks the runtime for a collection; it does not wait for one.
        Runtime.getRuntime().gc();
    }

    /**
     * 异常处理
     *
     * @param e   异常信息
     * @param api 接口名称
     */
    @Override
    public void onRequestError(Exception e, String api) {
        // Both the detail request and the "getMeta" request disable the cast grid's more button,
        // and a NetworkException also shows the wifi-off toast. Errors from any other api name are
        // ignored.
        if ("getVmsMovieDetail".equals(api)) {
            castGrid.setMoreButtonEnabled(false);
            if (e instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            }
        } else if ("getMeta".equals(api)) {
            castGrid.setMoreButtonEnabled(false);
            if (e instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            }
        }
    }

    /**
     * 绑定事件和View
     *
     * @param view 传来的view
     */
    public void bindFileDetailViews(View view) {
        // Call this after setSource, because isLocal decides whether otherVideosGrid is shown. It
        // must also run before showCastList, showDetail, bindFileInfo or either theme method,
        // since all of them use the views and castAdapter set here.
        super.bindViews(view);
        rootView2 = view;
        detailLayout = (RelativeLayout) view.findViewById(R.id.pra);

        castGrid = (GridViewWithTitle) view.findViewById(R.id.castlist);

        otherVideosGrid = (GridViewWithTitle) view.findViewById(R.id.othervideo);

        posterAndVideoGrid = (GridViewWithTitle) view.findViewById(R.id.posterandvideo);
        // The poster and video grid is always hidden on this screen.
        posterAndVideoGrid.setVisibility(View.GONE);

        sizeText = (TextView) view.findViewById(R.id.video_size);
        timeText = (TextView) view.findViewById(R.id.video_time);
        codingText = (TextView) view.findViewById(R.id.video_coding);
        pagePerText = (TextView) view.findViewById(R.id.video_pageper);
        resolutionText = (TextView) view.findViewById(R.id.video_wh);
        sdpText = (TextView) view.findViewById(R.id.video_sdp);
        hzText = (TextView) view.findViewById(R.id.video_hz);
        pathText = (TextView) view.findViewById(R.id.video_path);
        formatText = (TextView) view.findViewById(R.id.video_format);
        sizeLayout = (LinearLayout) view.findViewById(R.id.video_size_layout);
        codingLayout = (LinearLayout) view.findViewById(R.id.video_coding_layout);
        hzLayout = (LinearLayout) view.findViewById(R.id.video_hz_layout);
        formatLayout = (LinearLayout) view.findViewById(R.id.video_format_layout);
        // A new CastAdapter is made on every bind, and showCastList and the theme methods use this
        // instance.
        castAdapter = new CastAdapter(activity);
        if (isLocal) {
            otherVideosGrid.setVisibility(View.VISIBLE);
        } else {
            otherVideosGrid.setVisibility(View.GONE);
        }
        // Each listener keeps a reference to this controller and reads its current fields when
        // clicked, not their values at bind time.
        castGrid.setButtonClickListener(new CastMoreClickListener(this));
        castGrid.setOnItemClickListener(new CastItemClickListener(this));
        otherVideosGrid.setButtonClickListener(new PlaylistClickListener(this));
        otherVideosGrid.setOnItemClickListener(new MovieItemClickListener(this));
    }

    /**
     * 播放多版本视频中的一个
     *
     * @param item 视频版本
     */
    void playPlaylistItem(VidOnMeMode.Playlist item) {
        // Does nothing until the detail has loaded. The chosen item's file is played, while the
        // backdrop is taken from the movie's detail.
        if (movieDetail != null) {
            // The title is movieDetail.title, a space, then the file name from item.file. For a file
            // name "a.mkv" it becomes movieDetail.title + " a.mkv".
            String title = movieDetail.title + " " + FileUtils.getFileName(item.file);
            String url = item.file;
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("video.selvevel.play.file", url);
            bundle.putString("video.play.name", title.toString());
            bundle.putInt("video.play.type", 1);
            bundle.putString("video.backdrop", movieDetail.g);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 按列数显示演员列表
     *
     * @param list 演员列表
     */
    void showCastList(List<VideoModel.Cast> list) {
        Logger.info("MovieBottomDetailController gridview column =" + castGrid.getColumnCount());
        // When getColumnCount returns -1 the cast is not shown at all.
        if (castGrid.getColumnCount() != -1) {
            castGrid.setMoreStatus(list.size());
            // Only one row is shown, capped at the column count. For 7 cast members and 4 columns,
            // setMoreStatus receives 7 and the adapter gets entries 0 to 3; for 3 members it gets
            // all 3.
            List<VideoModel.Cast> subList = list.subList(0,
                    list.size() > castGrid.getColumnCount() ? castGrid.getColumnCount() : list.size());
            castAdapter.setItems(subList, true);
            castGrid.setAdapter(castAdapter);
        }
    }

    /**
     * 设置多版本视频适配器的回调
     */
    void bindPlaylistCallback() {
        // playlistAdapter must be non-null here. movieKey becomes its default key.
        playlistAdapter.setListener(new PlaylistActionListener(this));
        playlistAdapter.setDefaultKey(movieKey);
    }

    /**
     * 视频播放
     */
    @Override
    public void play() {
        // When connected, all four checks must pass (detail loaded, host and server name
        // non-empty, port above 0) before the player controller is reset and playback opens on the
        // server with play mode 1. If any check fails the call does nothing. Without a connection
        // the file plays on the phone.
        if (ServerManager.getInstance().isConnected()) {
            String host = ServerManager.getInstance().getHost();
            int port = ServerManager.getInstance().getPort();
            String serverName = ServerManager.getInstance().getServerName();
            if (movieDetail != null && !TextUtils.isEmpty(host) && port > 0 && !TextUtils.isEmpty(serverName)) {
                PlayerManager.getController().reset();
                openVideoSource(host, port, 1, serverName);
            }
        } else {
            playLocal();
        }
    }

    /**
     * Tells the user that playing on the chosen server failed (the file then plays here).
     */
    void showPlayError() {
        showToast(R.string.playto_play_error);
    }

    /**
     * 本地播放文件
     */
    void playLocal() {
        // Builds the same bundle keys as playPlaylistItem, but uses movieDetail.F as the file and
        // the plain movie title.
        if (movieDetail == null) {
            return;
        }
        Intent intent;
        String url = movieDetail.F;
        String title = movieDetail.title;
        intent = new Intent(activity, VideoPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("video.selvevel.play.file", url);
        bundle.putString("video.play.name", title.toString());
        bundle.putInt("video.play.type", 1);
        bundle.putString("video.backdrop", movieDetail.g);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void openMoreScreen() {
        // Ignored until the detail has loaded. The choices are this phone and the known servers,
        // and the pick goes to dialogListener.
        if (movieDetail != null) {
            QualityDialog dialog = new QualityDialog(activity);
            dialog.setCallback(dialogListener);
            dialog.setCurrentHost(PlayerManager.getController().getHost());
            dialog.show();
        }
    }

    /**
     * 播放到
     *
     * @param host       主机地址
     * @param port       端口
     * @param playMode   播放模展示
     * @param serverName 服务器名称
     */
    public void openVideoSource(String host, int port, int playMode, String serverName) {
        // movieDetail must be non-null because every extra except host, port, server name and play
        // mode is read from it. play checks this before calling.
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", RemotePlayFragment.class.getName());
        intent.putExtra("poster_url_key", movieDetail.poster);
        intent.putExtra("backdrop_url_key", movieDetail.g);
        intent.putExtra("title_key", movieDetail.title);
        intent.putExtra("serverName", serverName);
        // A non-empty filePath takes priority over movieDetail.F. filePath starts out null, so by
        // default movieDetail.F is sent.
        intent.putExtra("file_key", TextUtils.isEmpty(filePath) ? movieDetail.F : filePath);
        intent.putExtra("resolution_key", parseVideoResolution(movieDetail.N));
        intent.putExtra("host_key", host);
        intent.putExtra("port_key", port);
        intent.putExtra("playmode", playMode);
        // Started with request code 0 so that the activity receives the result.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 选择清晰度回调接口
     */
    private ServerSelectListener dialogListener = new QualitySelectHandler(this);

    /**
     * 详情回调
     */
    ResultCallback<VideoModel.MovieDetail> loadCallback = new MovieDetailTask(this);

    //电影库加载Bean
    MovieListService loader = ServiceFactory.createMovieService(activity.getApplicationContext(), this);

    /**
     * 加载详情数据
     */
    public void loadDetail() {
        // Reads movieId, sourceTag, movieKey and isLocal, so setSource must have run first. The
        // detail result goes to loadCallback.
        loader.getMovieDetail(loadCallback, movieId);
        loadCover(sourceTag);
        // A remote key that is not a playlist starts playback straight away with movieKey. A local
        // file or a playlist key first fetches its playlist through a PlaylistLoadTask.
        if (!isLocal && !FileUtils.isPlaylist(movieKey)) {
            startPlayback(movieKey, loader);
        } else {
            loader.getPlaylist(new PlaylistLoadTask(this), movieKey);
        }
    }

    /**
     * 展示详情
     *
     * @param detail 详情数据
     */
    public void showDetail(VideoModel.MovieDetail detail) {
        if (detail != null) {
            // detail.C is multiplied by 1000 before formatting, so a value of 5400 reaches
            // formatTime as 5400000.
            long mduration = detail.C.intValue();
            String path = detail.F;
            if (path != null && path.startsWith("smb://")) {
                Uri uri = Uri.parse(path);
                String upath = uri.getEncodedPath();
                String host = uri.getHost();
                pathText.setText("smb://" + host + upath);
            } else {
                pathText.setText(path);
            }

            timeText.setText(ListJoiner.formatTime(mduration * 1000));

            List<VideoModel.Cast> actorList = detail.h;
            if (actorList != null && actorList.size() != 0) {
                // The cast is filled in 500 ms later on the handler rather than at once. A null or
                // empty cast hides the cast grid instead. A null detail changes nothing.
                handler.postDelayed(new ListRefreshRunnable(this, actorList), 500);
            } else {
                castGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 主题事件响应
     */
    @Override
    protected void applyLightTheme() {
        // The light theme uses the dark drawable variants and white text, mirroring enableToast
        // and startDownload, where darkTheme picks the light variants. Unlike enableToast, this
        // method also re-enables both download buttons when movieKey is not in the set. A null set
        // leaves the buttons unchanged but still recolors the rest.
        HashSet<String> set = DownloadRecordStore.getInstance(activity.getApplicationContext()).getDownloadPaths();
        if (set != null) {
            if (set.contains(movieKey)) {
                downloadButton.setImageResource(R.drawable.movie_details_dark_download_disabled);
                downloadButton.setEnabled(false);
                staticSyncButton.setImageResource(R.drawable.top_download_disabled);
                staticSyncButton.setEnabled(false);
                if (playlistAdapter != null) {
                    playlistAdapter.notifyDataSetChanged();
                }
            } else {
                downloadButton.setImageResource(R.drawable.movie_details_dark_download_normal);
                downloadButton.setEnabled(true);
                staticSyncButton.setImageResource(R.drawable.top_download);
                staticSyncButton.setEnabled(true);
            }
        }
        playButton.setImageResource(R.drawable.movie_details_dark_play_normal);
        playToButton.setImageResource(R.drawable.movie_details_dark_playto_normal);

        int color = activity.getResources().getColor(R.color.white_20);
        int buttonColor = activity.getResources().getColor(R.color.white_50);
        Drawable arrowPart = activity.getResources().getDrawable(
                R.drawable.gridview_more_right_white);
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // current bounds. The one drawable is shared by both more buttons.
        arrowPart.setBounds(0, 0, arrowPart.getMinimumWidth(), arrowPart.getMinimumHeight());

        castGrid.titleView.setTextColor(color);// title
        castGrid.moreButton.setTextColor(buttonColor);// button
        castGrid.moreButton.setCompoundDrawables(null, null, arrowPart, null);
        castGrid.lineView.setBackgroundResource(R.color.white_85);// line

        otherVideosGrid.titleView.setTextColor(color);// title
        otherVideosGrid.moreButton.setTextColor(buttonColor);// button
        otherVideosGrid.moreButton.setCompoundDrawables(null, null, arrowPart, null);
        otherVideosGrid.lineView.setBackgroundResource(R.color.white_85);// line

        // Light passes 2 to the cast adapter and dark passes 1.
        castAdapter.setTheme(2);
        ((TextView) rootView2.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_time_tip)).setTextColor(color);
        timeText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_path_tip)).setTextColor(color);
        pathText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_format_tip)).setTextColor(color);
        formatText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_hz_tip)).setTextColor(color);
        hzText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_coding_tip)).setTextColor(color);
        codingText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_size_tip)).setTextColor(color);
        sizeText.setTextColor(color);
    }

    @Override
    protected void applyDarkTheme() {
        // The counterpart of applyLightTheme: light drawable variants, black text, and the same
        // enable and disable rule for the download buttons.
        HashSet<String> set = DownloadRecordStore.getInstance(activity.getApplicationContext()).getDownloadPaths();
        if (set != null) {
            if (set.contains(movieKey)) {
                downloadButton.setImageResource(R.drawable.movie_details_light_download_disabled);
                downloadButton.setEnabled(false);
                staticSyncButton.setImageResource(R.drawable.top_download_disabled);
                staticSyncButton.setEnabled(false);
                if (playlistAdapter != null) {
                    playlistAdapter.notifyDataSetChanged();
                }
            } else {
                downloadButton.setImageResource(R.drawable.movie_details_light_download_normal);
                downloadButton.setEnabled(true);
                staticSyncButton.setImageResource(R.drawable.top_download);
                staticSyncButton.setEnabled(true);
            }
        }
        playButton.setImageResource(R.drawable.movie_details_light_play_normal);
        playToButton.setImageResource(R.drawable.movie_details_light_playto_normal);

        int color = activity.getResources().getColor(R.color.black_20);
        int buttonColor = activity.getResources().getColor(R.color.black_50);
        Drawable arrowPart = activity.getResources().getDrawable(
                R.drawable.gridview_more_right_black);
        arrowPart.setBounds(0, 0, arrowPart.getMinimumWidth(), arrowPart.getMinimumHeight());

        castGrid.titleView.setTextColor(color);// title
        castGrid.moreButton.setTextColor(buttonColor);// button
        castGrid.moreButton.setCompoundDrawables(null, null, arrowPart, null);
        castGrid.lineView.setBackgroundResource(R.color.black_85);// line

        otherVideosGrid.titleView.setTextColor(color);// title
        otherVideosGrid.moreButton.setTextColor(buttonColor);// button
        otherVideosGrid.moreButton.setCompoundDrawables(null, null, arrowPart, null);
        otherVideosGrid.lineView.setBackgroundResource(R.color.black_85);// line

        castAdapter.setTheme(1);
        ((TextView) rootView2.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_time_tip)).setTextColor(color);
        timeText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_path_tip)).setTextColor(color);
        pathText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_format_tip)).setTextColor(color);
        formatText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_hz_tip)).setTextColor(color);
        hzText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_coding_tip)).setTextColor(color);
        codingText.setTextColor(color);
        ((TextView) rootView2.findViewById(R.id.video_size_tip)).setTextColor(color);
        sizeText.setTextColor(color);
    }

    /**
     * 绑定文件信息
     *
     * @param file 传来的文件字符串
     */
    public void bindFileInfo(String file) {
        // An empty or null string hides all four info rows. Otherwise each key is handled in turn,
        // and a row is hidden when its value is empty.
        if (!TextUtils.isEmpty(file)) {
            try {
                // getString throws when a key is missing, and the catch below swallows it, so the
                // rows after the missing key keep their earlier state. For example, if
                // "VideoCodec" is missing, the format and resolution rows are updated but the
                // codec and size rows are not.
                JSONObject jsonObject = new JSONObject(file);
                String fileformat = jsonObject.getString("FileFormat");
                if (!TextUtils.isEmpty(fileformat)) {
                    formatText.setText(fileformat);
                    formatLayout.setVisibility(View.VISIBLE);
                } else {
                    formatLayout.setVisibility(View.GONE);
                }
                String videoresolution = jsonObject.getString("VideoResolution");
                if (!TextUtils.isEmpty(videoresolution)) {
                    // The "VideoResolution" value is shown in hzText and controls hzLayout.
                    hzText.setText(videoresolution);
                    hzLayout.setVisibility(View.VISIBLE);
                } else {
                    hzLayout.setVisibility(View.GONE);
                }
                String videocodec = jsonObject.getString("VideoCodec");
                if (!TextUtils.isEmpty(videocodec)) {
                    codingText.setText(videocodec);
                    codingLayout.setVisibility(View.VISIBLE);
                } else {
                    codingLayout.setVisibility(View.GONE);
                }
                String filesize = jsonObject.getString("FileSize");
                if (!TextUtils.isEmpty(filesize)) {
                    // A non-numeric size throws NumberFormatException, which the catch below
                    // swallows, leaving the size row as it was.
                    Long mfilesize = Long.valueOf(filesize);
                    if (mfilesize != null) {
                        sizeText.setText(FileUtils.formatSize(mfilesize));
                        // The formatted size is set even when it is zero or negative, but in that
                        // case the row is hidden.
                        if (mfilesize <= 0) {
                            sizeLayout.setVisibility(View.GONE);
                        } else {
                            sizeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    sizeLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                //JSONObject异常
            }
        } else {
            formatLayout.setVisibility(View.GONE);
            hzLayout.setVisibility(View.GONE);
            codingLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 下载
     */
    @Override
    public void download() {
        //多版本视频但没有版本列表时不下载
        if ((isLocal || FileUtils.isPlaylist(movieKey))
                && (playlist == null || playlist.size() == 0)) {
            return;
        }

        // The dialog is only built once the detail has loaded. Audio and subtitle tracks with
        // their current choices come from the superclass. Quality options are added only when
        // qualityInfos exists, preselecting the current quality's name, or "sd" when quality is
        // null.
        if (movieDetail != null) {
            dialog = new DetailDownloadDialog(activity);
            dialog.setDownloadListener(this);
            dialog.setAudioTracks(audioTracks, curAudio);
            dialog.setSubtitleTracks(subtitleTracks, curSubtitle);
            if (qualityInfos != null) {
                String qualityName = quality == null ? "sd" : quality.name;
                dialog.setQualityOptions(qualityName, qualityInfos);
            }
            dialog.showDialog();

            // The early return above guarantees a non-empty playlist in this branch, so its first
            // entry is played. Otherwise movieKey is played.
            if (isLocal || FileUtils.isPlaylist(movieKey)) {
                startPlayback(playlist.get(0).file, loader);
            } else {
                startPlayback(movieKey, loader);
            }
        }
    }

    /**
     * 启动下载
     */
    @Override
    public void startDownload(String audioCode, int audioIndex, boolean flag, String subtitleCode, int subtitleIndex, long fileSize) {
        // Called back by the dialog that download() creates only when movieDetail is set. A remote
        // single file downloads movieDetail.F, while a local file or playlist downloads the first
        // playlist entry. movieKey is passed along as the record key that enableToast and the
        // theme methods later check.
        boolean success = startDownload(activity, movieDetail.title, !isLocal && !FileUtils.isPlaylist(movieKey) ? movieDetail.F : playlist.get(0).file, movieDetail.poster, audioCode, audioIndex, flag, subtitleCode, subtitleIndex, fileSize, movieKey);
        // On failure nothing changes. On success the buttons are disabled as in enableToast, the
        // dialog is dismissed, the tip is shown over detailLayout, and the playlist redraws.
        if (success) {
            if (darkTheme)
                downloadButton.setImageResource(R.drawable.movie_details_light_download_disabled);
            else
                downloadButton.setImageResource(R.drawable.movie_details_dark_download_disabled);
            downloadButton.setEnabled(false);
            staticSyncButton.setImageResource(R.drawable.top_download_disabled);
            staticSyncButton.setEnabled(false);

            if (dialog != null) {
                dialog.dismiss();
            }
            showTip(detailLayout);

            if (playlistAdapter != null) {
                playlistAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 动画缩小
     */
    @Override
    public void zoomOut() {
        // detailLayout comes from bindFileDetailViews, so both zoom methods need that call first.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.detail_layout_zoom_smaller);
        detailLayout.startAnimation(anim);
    }

    /**
     * 启动动画放大
     */
    @Override
    public void zoomIn() {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.detail_layout_zoom);
        detailLayout.startAnimation(anim);
    }
}
