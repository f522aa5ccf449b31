/*
 * A full-width dialog at the bottom of the screen where the user picks a video quality, an audio
 * track and a subtitle track, then starts a download through a DownloadListener. Callers fill it
 * with setQualityOptions, setAudioTracks and setSubtitleTracks, which load the adapters and set
 * the current selection fields. onClick opens and closes the three lists, and showSection keeps
 * only one open at a time. onItemClick records a pick and collapses its list, and the start button
 * passes the stored selection to the listener. Showing and dismissing the dialog call zoomOut and
 * zoomIn on the same listener.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.model.AudioTrack;
import renterix.me.vms.lib.model.SubtitleTrack;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.adapter.SubtitleTrackAdapter;
import renterix.me.vms.ui.adapter.AudioLanguageAdapter;
import renterix.me.vms.ui.adapter.QualityAdapter;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The dialog is its own show, dismiss, click and list-item listener, so every user action on it
 * comes back into the methods below.
 */
public final class DetailDownloadDialog extends Dialog implements DialogInterface.OnDismissListener,  // 监听对话框隐藏
        DialogInterface.OnShowListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    public boolean dismissable = false;

    private Context context;
    private DownloadListener listener;

    private View audioShelter;
    private View bottomShelter;

    private LinearLayout qualityLayout;
    private TextView qualityText;
    private ListView qualityList;
    private ImageView qualityArrow;
    private LinearLayout qualityListLayout;
    /**
     * True while the quality list is open. onClick toggles it, and it is cleared when another
     * section opens or when a quality is picked, so the next header tap opens the list instead of
     * closing it.
     */
    private boolean qualityExpanded = false;
    private QualityAdapter qualityAdapter;

    private LinearLayout subtitleDownloadLayout;
    private ListView subtitleList;
    private TextView subtitleTip;
    private ImageView subtitleArrow;
    private LinearLayout subtitleListLayout;
    private boolean subtitleExpanded = false;
    private SubtitleTrackAdapter subtitleAdapter;


    private LinearLayout audioLayout;
    private TextView audioText;
    private ImageView audioArrow;
    private ListView audioList;
    private boolean audioExpanded = false;
    private LinearLayout audioListLayout;
    private AudioLanguageAdapter audioAdapter;

    private TextView videoSizeText;
    private TextView availableSpaceText;


    /**
     * These section codes are case labels in showSection, so they must stay final with constant
     * values; otherwise the switch will not compile.
     */
    private final int sectionQuality = 1;
    private final int sectionSubtitle = 3;
    private final int sectionAudio = 2;
    private View divider;

    public DetailDownloadDialog(Context context) {
        super(context, R.style.detail_dialog_style);
        // The no-title feature must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;
        setContentView(R.layout.library_detail_download_dialog_layout);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display display = ((WindowManager)getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Stretches the window to the full display width, so the bottom-anchored dialog spans the
        // screen like a sheet.
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        
        // An outside touch dismisses the dialog, which also runs onDismiss and so calls zoomIn on
        // the listener.
        setCanceledOnTouchOutside(true);// 点击dialog之外 隐藏当前dialog
        // Registering this object as both listeners is what makes onShow and onDismiss run at all.
        setOnShowListener(this);
        setOnDismissListener(this);
        // initView calls findViewById, so it has to run after setContentView has inflated the
        // layout.
        initView();
    }

    private void initView() {
        audioShelter = findViewById(R.id.audio_shelter);
        bottomShelter = findViewById(R.id.bottom_shelter);
        // Both shelter views start hidden, and nothing in this class shows them again.
        audioShelter.setVisibility(View.GONE);
        bottomShelter.setVisibility(View.GONE);
        qualityText = (TextView) findViewById(R.id.vedio_quality_tv);
        qualityLayout = (LinearLayout) findViewById(R.id.vedio_quality_layout);
        qualityLayout.setOnClickListener(this);
        qualityList = (ListView) findViewById(R.id.list_quality);
        qualityList.setOnItemClickListener(this);

        qualityAdapter = new QualityAdapter(context);
        qualityList.setAdapter(qualityAdapter);


        subtitleDownloadLayout = (LinearLayout) findViewById(R.id.layout_download_external_subtitles);
        subtitleDownloadLayout.setOnClickListener(this);
        subtitleList = (ListView) findViewById(R.id.list_subtitles);
        subtitleTip = (TextView) findViewById(R.id.external_subtitles_tip);
        subtitleArrow = (ImageView) findViewById(R.id.more_subtitles_img);

        subtitleAdapter = new SubtitleTrackAdapter(context);
        subtitleList.setAdapter(subtitleAdapter);
        subtitleList.setOnItemClickListener(this);

        divider = findViewById(R.id.line1);
        audioLayout = (LinearLayout) findViewById(R.id.layout_audioLanguage);
        audioLayout.setOnClickListener(this);

        audioText = (TextView) findViewById(R.id.tvCurAudioLanguage);
        qualityArrow = (ImageView) findViewById(R.id.more_quality_img);
        audioArrow = (ImageView) findViewById(R.id.more_audio_img);

        qualityListLayout = (LinearLayout) findViewById(R.id.list_quality_layout);
        audioListLayout = (LinearLayout) findViewById(R.id.list_audioLanguage_layout);
        subtitleListLayout = (LinearLayout) findViewById(R.id.list_subtitles_layout);

        audioList = (ListView) findViewById(R.id.list_audioLanguage);
        audioList.setOnItemClickListener(this);

        audioAdapter = new AudioLanguageAdapter(context);
        audioList.setAdapter(audioAdapter);


        Button download = (Button) findViewById(R.id.start_download);

        download.setOnClickListener(this);

        videoSizeText = (TextView) findViewById(R.id.video_size_tv);
        availableSpaceText = (TextView)findViewById(R.id.total_sdcard_size);

        // Free space is read once, at construction, from the folder stored under the downloads
        // preference, so it is not refreshed on later shows. If that path names no partition,
        // getFreeSpace yields 0.
        File dowloadFolder = new File(PrefsHelper.getString("downloads", ""));
        long freeSpace = dowloadFolder.getFreeSpace();
        availableSpaceText.setText(context.getString(R.string.available_space) + FileUtils.formatSize(freeSpace));
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list that onItemClick and onClick use later. With a non-empty list and a current
     * track, selectedAudioId becomes curAudio.id and the label shows the first track with that id;
     * if no track matches, the id is still kept but the label is left as it was. An empty or null
     * list shows the R.string.not text, hides the arrow, and makes onClick ignore taps on the
     * audio header.
     */
    public void setAudioTracks(List<AudioTrack> audioTracks, VidOnMeMode.CurAudio curAudio) {
        this.audioTracks = audioTracks;

        if (this.audioTracks != null && this.audioTracks.size() > 0) {
            if (curAudio != null) {
                int index = curAudio.id;
                selectedAudioId = index;
                for (AudioTrack audioTrack : audioTracks) {
                    int audioIndex = audioTrack.id;
                    String audioDescription = audioTrack.name;
                    if (index == audioIndex) {
                        audioText.setText(audioDescription);
                        break;
                    }
                }
                // The adapter gets the same id so the highlighted row matches the label.
                audioAdapter.setSelectedId(selectedAudioId);
            }

            audioAdapter.setItems(this.audioTracks, true);

            audioArrow.setVisibility(View.VISIBLE);
        } else {
            audioText.setText(R.string.not);
            audioArrow.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * When the current subtitle has type 3, it is matched by path; otherwise it is matched by id.
     * For example, type 3 with path "x.srt" labels the first track whose path is "x.srt". The
     * empty and null cases behave as they do for audio.
     */
    public void setSubtitleTracks(List<SubtitleTrack> subtitleTracks, VidOnMeMode.CurSubtitle curSubtitle) {
        this.subtitleTracks = subtitleTracks;
        if (this.subtitleTracks != null && this.subtitleTracks.size() > 0) {
            if (curSubtitle != null) {
                subtitleByPath = curSubtitle.type.intValue() == 3;
                selectedSubtitlePath = curSubtitle.path;
                selectedSubtitleId = curSubtitle.id;
                for (int i = 0; i < subtitleTracks.size(); i++) {
                    String subPath = subtitleTracks.get(i).path;
                    int subId = subtitleTracks.get(i).id;
                    String subDesc = subtitleTracks.get(i).name;
                    if (subtitleByPath) {
                        if (selectedSubtitlePath.equals(subPath)) {
                            subtitleTip.setText(subDesc);
                            break;
                        }
                    } else if (selectedSubtitleId == subId) {
                        subtitleTip.setText(subDesc);
                        break;
                    }
                }
                // Passing both keys and the flag lets the adapter highlight a row by the same rule
                // used above.
                subtitleAdapter.setSelection(subtitleByPath, selectedSubtitlePath, selectedSubtitleId);
            }

            subtitleAdapter.setItems(this.subtitleTracks, true);

            subtitleArrow.setVisibility(View.VISIBLE);
        } else {
            subtitleTip.setText(R.string.not);
            subtitleArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Calling show triggers onShow, which tells the listener to zoomOut.
     */
    public void showDialog() {
        show();
    }

    /**
     * Each header toggles its own flag. Opening a section goes through showSection, which
     * collapses the other two; closing one hides only its own list and restores its summary text,
     * arrow and background. Quality toggles even with no options loaded, while audio and subtitles
     * toggle only when they have tracks.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vedio_quality_layout:
                qualityExpanded = !qualityExpanded;

                if (qualityExpanded) {
                    showSection(sectionQuality);
                    qualityArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow_up));
                    qualityLayout.setBackgroundColor(context.getResources().getColor(R.color.c_edf0f2));
                } else {
                    qualityListLayout.setVisibility(View.GONE);
                    qualityArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                    qualityText.setVisibility(View.VISIBLE);
                    qualityLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
                break;
            case R.id.start_download:
                if (listener != null) {
                    // Sends the fields as they stand. If no quality was ever matched, videoQuality
                    // is still null and videoSize is 0, and the audio and subtitle ids keep their
                    // default of 0 until set.
                    listener.startDownload(videoQuality, selectedAudioId,
                            subtitleByPath, selectedSubtitlePath, selectedSubtitleId, videoSize);
                }
                break;
            case R.id.layout_download_external_subtitles:
                if (subtitleTracks != null && subtitleTracks.size() > 0) {
                    subtitleExpanded = !subtitleExpanded;
                    if (subtitleExpanded) {
                        showSection(sectionSubtitle);
                        subtitleArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow_up));
                        subtitleDownloadLayout.setBackgroundColor(context.getResources().getColor(R.color.c_edf0f2));
                    } else {
                        subtitleListLayout.setVisibility(View.GONE);
                        subtitleArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                        subtitleTip.setVisibility(View.VISIBLE);
                        subtitleDownloadLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }
                }
                break;
            case R.id.layout_audioLanguage:
                if (audioTracks != null && audioTracks.size() > 0) {
                    audioExpanded = !audioExpanded;
                    if (audioExpanded) {
                        showSection(sectionAudio);
                        audioArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow_up));
                        audioLayout.setBackgroundColor(context.getResources().getColor(R.color.c_edf0f2));
                    } else {
                        audioArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                        audioListLayout.setVisibility(View.GONE);
                        audioText.setVisibility(View.VISIBLE);
                        audioLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens one list and hides the other two, clearing their expanded flags so a later tap on
     * those headers opens them. It also resets their arrows and backgrounds and restores their
     * summary text. The opened section's own arrow and background are set by the caller in
     * onClick.
     */
    private void showSection(int section) {
        switch (section) {
            case sectionQuality:
                qualityListLayout.setVisibility(View.VISIBLE);
                subtitleListLayout.setVisibility(View.GONE);
                audioListLayout.setVisibility(View.GONE);
                subtitleExpanded = false;
                audioExpanded = false;
                // INVISIBLE rather than GONE keeps the header's height while its list is shown
                // below it.
                qualityText.setVisibility(View.INVISIBLE);
                audioText.setVisibility(View.VISIBLE);
                subtitleTip.setVisibility(View.VISIBLE);
                audioArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                subtitleArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                subtitleDownloadLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                audioLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
            case sectionSubtitle:
                subtitleListLayout.setVisibility(View.VISIBLE);
                audioListLayout.setVisibility(View.GONE);
                qualityListLayout.setVisibility(View.GONE);
                audioExpanded = false;
                qualityExpanded = false;
                qualityText.setVisibility(View.VISIBLE);
                audioText.setVisibility(View.VISIBLE);
                subtitleTip.setVisibility(View.INVISIBLE);
                qualityArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                audioArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                qualityLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                audioLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;

            case sectionAudio:
                audioListLayout.setVisibility(View.VISIBLE);
                qualityListLayout.setVisibility(View.GONE);
                subtitleListLayout.setVisibility(View.GONE);
                qualityExpanded = false;
                subtitleExpanded = false;
                qualityText.setVisibility(View.VISIBLE);
                audioText.setVisibility(View.INVISIBLE);
                subtitleTip.setVisibility(View.VISIBLE);
                qualityArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                subtitleArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                qualityLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                subtitleDownloadLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
            default:
                break;
        }
    }

    /**
     * One listener serves all three lists, so the list's view id decides which selection changes.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        switch (adapterView.getId()) {
            case R.id.list_quality:
                // Quality rows come from the adapter's own items, while audio and subtitle rows
                // are read from this dialog's lists. Those positions line up only because the same
                // lists were given to the adapters in setAudioTracks and setSubtitleTracks.
                VidOnMeMode.QualityInfo q = (VidOnMeMode.QualityInfo) qualityAdapter.getItems().get(position);
                String str = q.quality;
                qualityAdapter.setCurrentQuality(str);
                qualityAdapter.notifyDataSetChanged();
                // This updates videoQuality and videoSize, which the start button sends.
                this.setQualityText(str, q.size.longValue());
                qualityListLayout.setVisibility(View.GONE);
                qualityExpanded = false;
                qualityText.setVisibility(View.VISIBLE);
                qualityArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                qualityLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;

            case R.id.list_audioLanguage:

                    // With no list loaded, the pick is ignored, but the section still collapses
                    // below.
                    if (audioTracks != null) {
                        AudioTrack at = audioTracks.get(position);
                        selectedAudioId = at.id;
                        String desc = at.name;
                        audioText.setText(desc);
                        audioAdapter.setSelectedId(selectedAudioId);
                    }
                    audioListLayout.setVisibility(View.GONE);
                    audioExpanded = false;
                    audioText.setVisibility(View.VISIBLE);
                    audioArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                    audioLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;

            case R.id.list_subtitles:
                if (subtitleTracks != null) {
                    SubtitleTrack st = subtitleTracks.get(position);
                    selectedSubtitleId = st.id;
                    // Here the path-or-id choice comes from the track's byPath flag, unlike
                    // setSubtitleTracks, which derives it from the type value 3.
                    subtitleByPath = st.byPath;
                    selectedSubtitlePath = st.path;
                    String order = st.name;
                    subtitleTip.setText(order);
                    subtitleAdapter.setSelection(subtitleByPath, selectedSubtitlePath, selectedSubtitleId);
                }
                subtitleListLayout.setVisibility(View.GONE);
                subtitleExpanded = false;
                subtitleTip.setVisibility(View.VISIBLE);
                subtitleArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.detail_download_text_arrow));
                subtitleDownloadLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
            default:
                break;
        }
    }

    /**
     * Maps a quality key to its label and shows the size for the four known keys. For example,
     * "hd" with 1048576 shows the HD label and the download-size text followed by
     * FileUtils.formatSize of that value. An unknown key keeps the original-quality label and
     * leaves the size text unchanged, yet it still stores the key and size for the download call.
     */
    private void setQualityText(String paramString, long paramLong) {
        int qulityStringId = R.string.original_vedio_quality;
        this.videoQuality = paramString;
        this.videoSize = paramLong;

        Logger.debug("LibraryDetailDownloadCustomDialog setQualityTv videoQuality==" + paramString);
        if ("original".equals(paramString)) {
            videoSizeText.setText(context.getString(R.string.download_video_size) + FileUtils.formatSize(paramLong));
        } else if ("fullhd".equals(paramString)) {
            qulityStringId = R.string.fullhd_vedio_quality;
            videoSizeText.setText(context.getString(R.string.download_video_size) + FileUtils.formatSize(paramLong));
        } else if ("hd".equals(paramString)) {
            qulityStringId = R.string.hd_vedio_quality;
            videoSizeText.setText(context.getString(R.string.download_video_size) + FileUtils.formatSize(paramLong));
        } else if ("sd".equals(paramString)) {
            qulityStringId = R.string.sd_vedio_quality;
            videoSizeText.setText(context.getString(R.string.download_video_size) + FileUtils.formatSize(paramLong));
        }
        qualityText.setText(qulityStringId);
    }


    @Override
    public void onShow(DialogInterface dialog) {
        if (this.isShowing()) {
            // The isShowing check limits zoomOut to a dialog that is actually on screen.
            if (listener != null) {
                ((DownloadListener) listener).zoomOut();
            }
            Logger.debug("LibraryDetailDownloadCustomDialog dialog onShow");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs for any dismissal, whether by outside touch, back key or a dismiss call, and
        // the isShowing check limits zoomIn to a dialog that is really gone.
        if (!this.isShowing()) {
            Logger.debug("LibraryDetailDownloadCustomDialog dialog onDismiss");
                if (listener != null) {
                    ((DownloadListener) listener).zoomIn();
                }
        }
    }

    /**
     * These fields hold the current selection that the start button passes to the listener. They
     * are set by the three setters and by onItemClick.
     */
    private List<AudioTrack> audioTracks;
    private List<SubtitleTrack> subtitleTracks;
    /**
     * Decides whether selectedSubtitlePath or selectedSubtitleId identifies the chosen subtitle
     * for the listener.
     */
    private boolean subtitleByPath;
    private String selectedSubtitlePath;
    private int selectedAudioId;
    private int selectedSubtitleId;
    private long videoSize;
    private String videoQuality;

    /**
     * Every option whose quality equals paramString calls setQualityText, so if several match, the
     * last one's size wins. If none match, videoQuality keeps its earlier value, null on first
     * use. The adapter's current quality is set after that loop, so it sees the newly matched key.
     */
    public void setQualityOptions(String paramString, List<VidOnMeMode.QualityInfo> paramList) {

        for (int i = 0; i < paramList.size(); i++) {
            VidOnMeMode.QualityInfo localQualityInfo = paramList.get(i);
            if (paramString.equals(localQualityInfo.quality)) {
                setQualityText(paramString, localQualityInfo.size.longValue());
            }
        }

        qualityAdapter.setItems(paramList, true);
        qualityAdapter.setCurrentQuality(videoQuality);

    }

}
