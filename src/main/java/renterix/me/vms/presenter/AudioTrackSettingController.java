/*
 * Lists the player's tracks for choosing an audio track, with data, status and event callbacks
 * coming from the shared PlayerController. setupPlayer must run before initViews, because
 * initViews calls requestTracks on the controller that setupPlayer stores. Replies arrive in
 * onTrackInfo and onStatusChanged, which hand them to TrackInfoRunnable and PlayerStatusRunnable
 * on the UI thread. release detaches the listeners that setupPlayer attached.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selvevel.lib.bean.ListItem;
import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.remote.PlayerDataListener;
import org.selvevel.lib.remote.PlayerEventListener;
import org.selvevel.lib.player.PlayerManager;
import org.selvevel.lib.playto.PlayState;
import org.selvevel.lib.core.SubtitleStatus;
import org.selvevel.lib.remote.PlayerStatusListener;
import org.selvevel.lib.remote.TrackInfoList;
import renterix.me.vms.lib.api.request.CaptionService;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.adapter.SelectableItemAdapter;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class AudioTrackSettingController extends AbstractController implements View.OnClickListener,
        AdapterView.OnItemClickListener, PlayerEventListener, PlayerStatusListener, PlayerDataListener {
    SelectableItemAdapter audioAdapter;
    PlayerController trackSource;
    private ListView audioList;
    TextView emptyText;
    RelativeLayout errorLayout;
    /**
     * Created when the object is constructed, with this controller as the service's listener;
     * enableToast sets it as listener again.
     */
    private CaptionService captionService = ServiceFactory.createCaptionService(activity.getApplicationContext(),
            this);

    public AudioTrackSettingController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    public final void setupPlayer() {
        trackSource = PlayerManager.getController();
        trackSource.setStatusListener(this);
        trackSource.addEventListener(this);
        trackSource.setDataListener(this);
    }

    @Override
    public final void enableToast() {
        super.enableToast();
        if (captionService != null) {
            captionService.setListener(this);
        }
    }

    public final void initViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.videosetting_audio_nocaptionging_tip);
        errorLayout = (RelativeLayout) view.findViewById(R.id.videosetting_auido_get_data_error);
        audioList = (ListView) view.findViewById(R.id.videosetting_audio_list);
        audioAdapter = new SelectableItemAdapter(activity);
        // The adapter starts empty, and the track request is sent last, after the list and click
        // listener are set up.
        audioList.setAdapter(audioAdapter);
        audioList.setOnItemClickListener(this);
        trackSource.requestTracks();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each row carries its ListItem in the view tag R.id.tag. The adapter is marked first,
        // then the player is asked to switch by track type, index and id.
        if (!audioAdapter.isSelected(position)) {
            ListItem item = (ListItem) view.getTag(R.id.tag);
            audioAdapter.setSelectedId(item == null ? 0 : item.id);
            trackSource.selectTrack(item.trackType, item.trackIndex, item.id);
        }
    }

    @Override
    public final void onStatusChanged(PlayState status) {
        // Status callbacks are moved onto the UI thread and dropped once the activity is
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new PlayerStatusRunnable(this, status));
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Tapping the error layout hides it together with the empty tip.
            case R.id.videosetting_auido_get_data_error:
                emptyText.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void disableToast() {
        super.disableToast();
    }

    public static void noop() {

    }

    public final void release() {
        // The data, status and event listeners are all detached.
        trackSource.setDataListener(null);
        trackSource.setStatusListener((PlayerStatusListener) null);
        trackSource.removeEventListener(this);
    }

    @Override
    public final void onRequestError(Exception e, String action) {

    }

    @Override
    public final void onPlayerEvent(SubtitleStatus status) {}

    @Override
    public final TrackInfoList onTrackInfo(TrackInfoList data) {
        // The data is posted for display on the UI thread and returned unchanged to the caller.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new TrackInfoRunnable(this, data));
        }
        return data;
    }
}
