/*
 * Fills an audio-track list from the player session's setting object and switches the stream when
 * a row is tapped. setPlayerHost must be called before initViews, since initViews and onItemClick
 * both ask the host for its session. When that session is null, initViews leaves all three views
 * hidden and a tap only moves the highlight. The adapter remembers the chosen row, so a tap on the
 * row already chosen does nothing.
 */
package renterix.me.vms.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.selvevel.player.controller.ICorePlayerSetting;

import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.ui.adapter.TextSelectAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class AudioTrackMenu implements AdapterView.OnItemClickListener {
    private RelativeLayout errorLayout;
    private TextView emptyText;
    private ListView audioList;
    private TextSelectAdapter audioAdapter;
    private VideoSettingHost playerHost;
    private FragmentActivity activity;

    public AudioTrackMenu(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void setPlayerHost(VideoSettingHost host) {
        playerHost = host;
    }

    /**
     * All three views start hidden. Afterwards exactly one of the list or the empty tip is shown,
     * or neither when there is no session.
     */
    public final void initViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.videosetting_audio_nocaptionging_tip);
        emptyText.setVisibility(View.GONE);
        errorLayout = (RelativeLayout) view.findViewById(R.id.videosetting_auido_get_data_error);
        errorLayout.setVisibility(View.GONE);
        audioList = (ListView) view.findViewById(R.id.videosetting_audio_list);
        audioList.setVisibility(View.GONE);
        audioAdapter = new TextSelectAdapter(activity);
        audioList.setOnItemClickListener(this);
        VideoSettingController settingController = playerHost.getSession();
        if (settingController != null) {
            ICorePlayerSetting subtitleSetting = settingController.getSubtitleSetting();
            int count = subtitleSetting.getAudioStreamCount();
            // A count of zero or less means there are no streams, so the tip is shown in place of
            // the list.
            if (count <= 0) {
                audioList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                List<String> audios = new ArrayList<String>();
                // Example: with three streams and current stream 1, the names for 0, 1 and 2 are
                // collected and row 1 is highlighted.
                int selectedIndex = subtitleSetting.getCurrentAudioStream(-1);
                for (int i = 0; i < count; i++) {
                    String audioName = subtitleSetting.getAudioSreamName(i);
                    audios.add(audioName);
                }
                audioAdapter.selectPosition(selectedIndex);
                audioList.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                audioAdapter.setItems(audios, false);
                audioList.setAdapter(audioAdapter);
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A tap on the row already selected is ignored, so no analytics event or stream switch is
        // sent for it.
        if (!audioAdapter.isSelected(position)) {
            MobclickAgent.onEvent(activity, "switch_audio_track");
            audioAdapter.selectPosition(position);
            audioAdapter.notifyDataSetChanged();
            VideoSettingController settingController = playerHost.getSession();
            if (settingController != null) {
                settingController.setAudioStream(position);
            }
        }
    }
}
