/*
 * Holds the playback settings for one player screen and passes changes to the core player through
 * its ICorePlayerSetting. Subtitle size, bottom offset, color and delay are cached here and
 * mirrored into the player. Language and quality preferences are applied to the video view, and
 * online subtitle and last-played requests go to the current server through two services built in
 * the constructor. Their callbacks, such as OnlineSubtitleLoadTask, write results back into the
 * package-visible fields. setSubtitleSetting must be called before the subtitle setters and
 * setAudioStream, which dereference it without a null check.
 */
package renterix.me.vms.presenter;

import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import org.selvevel.player.RenterixVideoView;
import org.selvevel.player.controller.ICorePlayerControl;
import org.selvevel.player.controller.ICorePlayerSetting;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.api.request.CaptionService;
import renterix.me.vms.lib.net.service.PlayHistoryService;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.common.PrefsHelper;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class VideoSettingController extends AbstractController implements LoadCallback {
    /**
     * Subtitle color palette; loadSubtitleSettings maps the player's integer color back to one of
     * these strings.
     */
    public static final String[] COLOR_VALUES = {"#ffffff", "#9fa0a0",
            "#ffff00", "#00ff00", "#0000ff"};
    /**
     * Set through setPlayerState; only the value 1 lets loadSubtitleSettings read from the player.
     */
    private int playerMode;
    private PlayerControlBar settingsCallback;
    ICorePlayerSetting subtitleSetting;
    private String resolutionMode = "auto";
    private String bitrateKbps = "4000";
    private ICorePlayerControl playerControl;
    private String episodeKey;
    public String playUrl;
    private HashMap<String, String> languageNamesByCode = new HashMap<>();
    CaptionService onlineSubtitleService;
    List<VidOnMeMode.OnlineSubtitleList> onlineSubtitles;
    private String subtitleUrl = null;
    /**
     * Set true when an online subtitle request starts and cleared by OnlineSubtitleLoadTask when
     * the list arrives.
     */
    boolean loadingOnlineSubtitle = false;
    public PlayHistoryService subtitleLoader;
    private int subtitleSize = 20;
    /**
     * Bottom offset as a whole percentage; the player takes a fraction, so 6 becomes 0.06.
     */
    private int subtitleBottom = 6;
    private String subtitleColor = "#ffffff";
    private String subtitleStyle = "normal";
    private float subtitleDelay = 0;
    /**
     * Sent as the index argument by downloadSubtitle.
     */
    int subtitleIndex;

    public final String getResolutionMode() {
        return this.resolutionMode;
    }

    public final String getBitrate() {
        return this.bitrateKbps;
    }

    public final void setEpisodeKey(String episodeKey) {
        this.episodeKey = episodeKey;
    }

    public final void hideSubtitle() {
        if (subtitleSetting != null) {
            subtitleSetting.setSubtitleVisible(false);
        }
    }

    public final void setSubtitleSetting(ICorePlayerSetting setting) {
        this.subtitleSetting = setting;
    }

    public final void setPlayerControl(ICorePlayerControl controller) {
        this.playerControl = controller;
    }

    public final ICorePlayerSetting getSubtitleSetting() {
        return subtitleSetting;
    }

    public static void releaseStatic() {
    }

    public static void initStatic() {
    }

    /**
     * Both services are created with the application context so they don't hold the activity, and
     * this controller becomes their listener.
     */
    public VideoSettingController(FragmentActivity activity,
                                  Handler mainHandler) {
        super(activity, mainHandler);
        onlineSubtitleService = ServiceFactory.createCaptionService(activity.getApplicationContext(), this);
        subtitleLoader = ServiceFactory.createPlayHistoryService(activity.getApplicationContext(), this);
    }

    @Override
    public final void disableToast() {
        super.disableToast();
    }

    /**
     * Re-registers this controller as the listener of both services when toasts are enabled again.
     */
    @Override
    public final void enableToast() {
        super.enableToast();
        if (onlineSubtitleService != null) {
            onlineSubtitleService.setListener(this);
        }
        if (subtitleLoader != null) {
            subtitleLoader.setListener(this);
        }
    }

    /**
     * Re-registers only the caption service listener before releasing the shared service factory.
     */
    public final void reconnectServices() {
        if (this.onlineSubtitleService != null) {
            this.onlineSubtitleService.setListener(this);
        }
        ServiceFactory.release();
    }

    public final void setAudioStream(int audioStreamIndex) {
        subtitleSetting.setAudiaStream(audioStreamIndex);
    }

    @Override
    public final void onRequestError(Exception e, String message) {
    }

    /**
     * Reads the stored audio and subtitle language indexes (default 0), turns them into codes and
     * then into the language names the video view takes. "auto" is replaced by the app's own
     * language string before lookup. A code missing from the table gives null. Subtitle "original"
     * means no subtitle language and hidden subtitles, while audio "original" is passed through as
     * is. Ends by applying the stored image quality code.
     */
    public final void applyPlayerPreferences(RenterixVideoView view) {
        int audioLangIndex = PrefsHelper.getInt("audio_lang", 0);
        int subLangIndex = PrefsHelper.getInt("sub_lang", 0);
        String subLang = FileUtils.getLanguageCodes()[subLangIndex];
        String audioLang = FileUtils.getLanguageCodes()[audioLangIndex];
        int imageQuality = PreferenceManager.getDefaultSharedPreferences(activity).getInt("vms_image_quality_code", 0);
        Logger.debug("setting Audio Language is " + audioLang);
        Logger.debug("setting subtitle Language is " + subLang);
        // The table is refilled on each call so it always holds exactly these eight codes.
        this.languageNamesByCode.clear();
        this.languageNamesByCode.put("en", "english");
        this.languageNamesByCode.put("fr", "french");
        this.languageNamesByCode.put("zh", "chinese");
        this.languageNamesByCode.put("de", "german");
        this.languageNamesByCode.put("es", "spanish");
        this.languageNamesByCode.put("ja", "japanese");
        this.languageNamesByCode.put("ko", "korean");
        this.languageNamesByCode.put("th", "thai");
        if ("original".equals(audioLang)) {
            view.setAudioLang("original");
        } else {
            view.setAudioLang(this.languageNamesByCode.get(audioLang.equals("auto") ? activity.getString(R.string.language) : audioLang));
        }
        if ("original".equals(subLang)) {
            view.setSubLang("none");
            view.setSubtitleVisible(false);
        } else {
            view.setSubLang(this.languageNamesByCode.get(subLang.equals("auto") ? activity.getString(R.string.language) : subLang));
            view.setSubtitleVisible(true);
        }
        applyImageQuality(imageQuality);
    }

    /**
     * Maps a quality code to a bitrate string and resolution mode. For example, code 3 gives
     * "12000" with "fullhd" and code 9 gives "1500" with "sd". Codes outside 0 to 9 leave both
     * values unchanged.
     */
    public final void applyImageQuality(int quality) {
        switch (quality) {
            case 0:
                this.bitrateKbps = "4000";
                this.resolutionMode = "auto";
                return;
            case 1:
                this.bitrateKbps = "4000";
                this.resolutionMode = "original";
                return;
            case 2:
                this.bitrateKbps = "20000";
                this.resolutionMode = "fullhd";
                return;
            case 3:
                this.bitrateKbps = "12000";
                this.resolutionMode = "fullhd";
                return;
            case 4:
                this.bitrateKbps = "10000";
                this.resolutionMode = "fullhd";
                return;
            case 5:
                this.bitrateKbps = "8000";
                this.resolutionMode = "fullhd";
                return;
            case 6:
                this.bitrateKbps = "4000";
                this.resolutionMode = "hd";
                return;
            case 7:
                this.bitrateKbps = "3000";
                this.resolutionMode = "hd";
                return;
            case 8:
                this.bitrateKbps = "2000";
                this.resolutionMode = "hd";
                return;
            case 9:
                this.bitrateKbps = "1500";
                this.resolutionMode = "sd";
                return;
            default:
                return;
        }
    }

    public final void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    /**
     * Asks the current server for the last played file of a season and episode; the result goes to
     * the callback, for example PlayInfoLoadTask.
     */
    public final void loadLastPlayedFile(ResultCallback<VideoModel.LastPlayedFile> resultCallback, int seasonId, int episodeId) {
        ServerInfo server = ServerManager.getInstance().getCurrentServer();
        subtitleLoader.loadLastPlayedFile(resultCallback, seasonId, server.getHost(), server.getPort().intValue(), episodeId);
    }

    /**
     * Marks a load as running and remembers the URL so a later downloadSubtitle can send it. The
     * request is sent only when a current server exists.
     */
    public final void loadOnlineSubtitle(String subtitleUrl) {
        Logger.debug("loadOnlinSubTitle" + subtitleUrl);
        loadingOnlineSubtitle = true;
        this.subtitleUrl = subtitleUrl;
        ServerInfo server = ServerManager.getInstance().getCurrentServer();
        if (server != null) {
            onlineSubtitleService.loadOnlineSubtitles(new OnlineSubtitleCallback(this, server, subtitleUrl), subtitleUrl, server.getHost(), server.getPort().intValue());
        }
    }

    /**
     * The parameter is the chosen subtitle's URL, while this.subtitleUrl is the one stored by the
     * last loadOnlineSubtitle or setSubtitleUrl; both are sent with subtitleIndex.
     */
    public final void downloadSubtitle(String name, String subtitleUrl) {
        ServerInfo server = ServerManager.getInstance().getCurrentServer();
        if (server != null) {
            onlineSubtitleService.downloadSubtitle(new SubtitleDownloadCallback(this, subtitleUrl), server.getHost(), server.getPort().intValue(),
                    subtitleIndex, name, subtitleUrl, this.subtitleUrl);
        }
    }

    public final List<VidOnMeMode.OnlineSubtitleList> getOnlineSubtitles() {
        return onlineSubtitles;
    }

    public final boolean isLoadingOnlineSubtitle() {
        return loadingOnlineSubtitle;
    }

    public final int getSubtitleSize() {
        return subtitleSize;
    }

    public final int getSubtitleBottom() {
        return subtitleBottom;
    }

    public final String getSubtitleColor() {
        return subtitleColor;
    }

    public final float getSubtitleDelay() {
        return subtitleDelay;
    }

    public final void setPlayerState(int state) {
        playerMode = state;
    }

    /**
     * Copies the player's live subtitle values into the cache, but only in player mode 1 with a
     * setting present; otherwise the defaults or last values stay.
     */
    public final void loadSubtitleSettings() {
        if (playerMode == 1 && subtitleSetting != null) {
            subtitleSize = subtitleSetting.getSubtitleSize();
            // The player's position fraction becomes a truncated percentage. For example, 0.069
            // gives 6.
            subtitleBottom = (int) (subtitleSetting.getSubtitlePos() * 100.0f);
            subtitleDelay = subtitleSetting.getSubTitleDelay();
            int currentColor = subtitleSetting.getSubtitleColor();
            Logger.debug("VideoSettingController playColor" + currentColor);
            String[] colorValues = COLOR_VALUES;
            int length = colorValues.length;
            int i = 0;
            // Walks the palette in order and keeps the first entry whose parsed color equals the
            // player's; with no match subtitleColor keeps its previous value.
            while (true) {
                if (i >= length) {
                    break;
                }
                String colorValue = colorValues[i];
                int parsedColor = Color.parseColor(colorValue);
                Logger.debug("VideoSettingController playColor1" + parsedColor);
                if (currentColor == parsedColor) {
                    subtitleColor = colorValue;
                    break;
                }
                i++;
            }
            Logger.debug(" VideoSettingController size " + subtitleSize + " bottom " + subtitleBottom +
                    " delay " + subtitleDelay + " color " + subtitleColor);
        }
    }

    /**
     * Stores the string form for the settings UI and sends the parsed integer to the player;
     * Color.parseColor throws on a malformed string.
     */
    public final void setSubtitleColor(String colorValue) {
        subtitleColor = colorValue;
        int i = Color.parseColor(colorValue);
        Logger.debug("VideoSettingController color_int" + i);
        subtitleSetting.setSubtitleColor(i);
    }

    public final void setSubtitleSize(int subtitleSize) {
        this.subtitleSize = subtitleSize;
        subtitleSetting.setSubtitleSize(subtitleSize);
    }

    public final void setSubtitleBottom(int subtitleBottom) {
        this.subtitleBottom = subtitleBottom;
        // The percentage is sent as a fraction. For example, 6 becomes 0.06.
        subtitleSetting.setSubtitleBottom(0, subtitleBottom / 100.0f);
    }

    public final void setSubtitleDelay(float subtitleDelay) {
        this.subtitleDelay = subtitleDelay;
        subtitleSetting.setSubTitleDelay(subtitleDelay);
    }

    public final void setSettingsCallback(PlayerControlBar callback) {
        this.settingsCallback = callback;
    }

    public final void changeVideoSize(int videoSize) {
        if (subtitleSetting != null) {
            subtitleSetting.changeVideoSize(videoSize);
        }
    }

    /**
     * Switching tracks resets a nonzero delay to 0 through setSubtitleDelay, so the cached delay
     * stays in step. It then forces subtitles visible, which is why the panel clears its hide
     * indicator after calling this.
     */
    public final void selectSubtitle(int subtitleIndex) {
        if (subtitleSetting != null) {
            subtitleSetting.setSubtitle(subtitleIndex);
            if (Float.compare(subtitleSetting.getSubTitleDelay(), 0.0f) != 0) {
                setSubtitleDelay(0.0f);
            }
        }
        if (subtitleSetting != null) {
            subtitleSetting.setSubtitleVisible(true);
        }
    }
}
