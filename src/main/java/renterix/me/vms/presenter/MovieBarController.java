/*
 * Drives a remote playback bar. It registers itself on the PlayerController from PlayerManager for
 * progress, play-state, connect, error and message callbacks. Each callback posts a Runnable
 * (ProgressUpdater, PlayStateUpdater, ShowPlayingTask or DisconnectTask) to the UI thread, and
 * that Runnable reads and writes this controller's package-visible fields and views. startPlay
 * connects. onConnected starts a one-second progress poll through ProgressHandler, and the poll
 * stops on an error or stop state, in unregister, or in stopPlayback. initView must run before the
 * connection callbacks arrive, because the posted tasks touch its views. The on-screen volume
 * buttons and the hardware volume keys both send volume commands.
 */
package renterix.me.vms.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.selvevel.lib.playto.OnConnectedListener;
import org.selvevel.lib.playto.OnErrorListener;
import org.selvevel.lib.playto.OnPlayStateListener;
import org.selvevel.lib.playto.OnPlayerMessageListener;
import org.selvevel.lib.playto.OnProgressListener;
import org.selvevel.lib.playto.PlayProgress;
import org.selvevel.lib.playto.PlayState;
import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class MovieBarController extends AbstractController implements
        View.OnClickListener,
        OnPlayerMessageListener, OnProgressListener,
        OnPlayStateListener, OnConnectedListener,
        OnErrorListener, MessageListener {
    /**
     * Replaces the "|" in playto_where inside PlayStateUpdater.
     */
    String deviceName;
    private String posterUrl;
    public TextView deviceNameText;
    public ProgressBar seekBar;
    public ImageView posterView;
    public TextView currentTimeText;
    public TextView endTimeText;
    public View connectingView;
    private String serverAddress;
    private int serverPort;
    /**
     * Message 0 is the poll tick, and removing message 0 stops the polling.
     */
    final ProgressHandler pollHandler;
    /**
     * Set by onError and by PlayStateUpdater on the "error" and "stop" statuses. It is not reset
     * here, and callers read it through isPlayError.
     */
    boolean playError;
    PlayerController player;
    /**
     * Starts at -1 and becomes 5 in startPlay. PlayStateUpdater then sets it from each status
     * string and pushes it to player.setState. A value of 4, set on "error", makes a later "stop"
     * keep the error text on screen.
     */
    int playState;
    private DisplayImageOptions imageOptions;

    public MovieBarController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        playState = -1;
        pollHandler = new ProgressHandler(this);
        player = PlayerManager.getController();
        // This class implements every listener interface, so the casts choose which setListener
        // overload each call binds. The message listener is a field that is assigned directly.
        player.setListener((OnProgressListener) this);
        player.messageListener = this;
        player.setListener((OnPlayStateListener) this);
        player.setListener((OnConnectedListener) this);
        player.setListener((OnErrorListener) this);
        // Images are cached in memory and on disk, and are decoded as RGB_565, which uses 2 bytes
        // per pixel instead of 4 for ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        VMSApp.getInstance().addCallback(this);
    }

    public static void doNothing() {
    }

    @Override
    public final void enableToast() {
        super.enableToast();
    }

    @Override
    public final void disableToast() {
        super.disableToast();
    }

    /**
     * The screen is gone: polling stops and the bus listener added in the constructor is removed.
     */
    public final void unregister() {
        pollHandler.removeMessages(0);
        VMSApp.getInstance().removeCallback(this);
    }

    /**
     * Polling is cancelled first, so no queued tick calls requestProgress on a player that is
     * being stopped and released. The state is set back to -1, the same value the controller
     * starts with.
     */
    public final void stopPlayback() {
        pollHandler.removeMessages(0);
        player.setState(-1);
        player.stop();
        player.release();
    }

    @Override
    public final void onRequestError(Exception e, String flag) {
    }

    public final void initView(View rootView) {
        deviceNameText = (TextView) rootView
                .findViewById(R.id.tv_play_devices_name);
        posterView = (ImageView) rootView.findViewById(R.id.iv_poster);
        seekBar = (ProgressBar) rootView.findViewById(R.id.seekbar);
        seekBar.setEnabled(false);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_currenttime);
        endTimeText = (TextView) rootView.findViewById(R.id.tv_endtime);
        FrameLayout frameLayout = (FrameLayout) rootView
                .findViewById(R.id.post_fr);
        // OutOfMemoryError is caught around each bitmap decode, so a missing background or icon
        // does not stop the rest of the views from being bound.
        try {
            Bitmap bitmap = BitmapUtils.decodeResource(activity,
                    R.drawable.playto_img_bg);
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            frameLayout.setBackgroundDrawable(drawable);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        ImageView volumImageView = (ImageView) rootView
                .findViewById(R.id.volume_im);
        try {
            volumImageView.setImageBitmap(BitmapUtils
                    .decodeResource(activity, R.drawable.playto_moviebar_volume));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        ImageButton volumeDown = (ImageButton) rootView
                .findViewById(R.id.volume_down);
        ImageButton volumeUp = (ImageButton) rootView
                .findViewById(R.id.volume_up);
        volumeDown.setOnClickListener(this);
        volumeUp.setOnClickListener(this);
        connectingView = rootView.findViewById(R.id.ll_connecting);
        View contentView = rootView.findViewById(R.id.view_content);
        int[] colors = {activity.getResources().getColor(R.color.c_00afe7),
                activity.getResources().getColor(R.color.c_23d1e3),
                activity.getResources().getColor(R.color.c_cc41f0e2)};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                colors);
        contentView.setBackgroundDrawable(gradientDrawable);
        if (seekBar != null) {
            // A maximum of 1000 matches the per-mille value that ProgressUpdater computes.
            seekBar.setMax(1000);
            seekBar.setProgress(0);
        }
    }

    /**
     * ip and isVr go to connect. videoUrl and port are stored and used only to build the poster
     * URL.
     */
    public final void startPlay(String ip, int isVr, String videoUrl, int port,
                                String devicesName, String videoPoster) {
        serverAddress = videoUrl;
        serverPort = port;
        posterUrl = videoPoster;
        deviceName = devicesName;
        playState = 5;
        player.connect(ip, isVr);
        if (!TextUtils.isEmpty(posterUrl)) {
            // A relative poster path is resolved against the server address and port. An empty or
            // null poster leaves posterView as it is.
            posterUrl = jsonrpc.api.util.ImageUrlHelper.buildUrl(
                    posterUrl, serverAddress, serverPort);
            ImageLoader.getInstance().displayImage(posterUrl, posterView,
                    imageOptions);
        }
    }

    @Override
    public final void onCommandAnswered() {
    }

    @Override
    public final PlayProgress onProgress(PlayProgress info) {
        // Views may only be touched on the UI thread, so the update is posted there. The progress
        // object is returned unchanged to the player.
        activity.runOnUiThread(new ProgressUpdater(this, info));
        return info;
    }

    @Override
    public final void onPlayStateChanged(PlayState state) {
        activity.runOnUiThread(new PlayStateUpdater(this, state));
    }

    @Override
    public final void onEvent(BusEvent event) {
        // The activity is closed only when it exists and is not already finishing.
        if ("refresh.playto.close".equals(event
                .getName())
                && activity != null
                && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public final void onConnected() {
        activity.runOnUiThread(new ShowPlayingTask(this));
    }

    @Override
    public final void onError(int arg) {
        VDMLog.log("MovieBarPlayController error");
        playError = true;
        // Every error code sets playError, but only code 0 changes the screen to the disconnect
        // message.
        if (arg == 0) {
            activity.runOnUiThread(new DisconnectTask(this));
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.volume_down:
                player.sendCommand("volume", "volume.down");
                break;
            case R.id.volume_up:
                player.sendCommand("volume", "volume.up");
                break;
        }
    }

    /**
     * Keys other than volume up and volume down are ignored. Whether the key event is consumed is
     * left to the caller.
     */
    public final void onKeyVolume(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                player.sendCommand("volume", "volume.up");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                player.sendCommand("volume", "volume.down");
                break;
        }
    }

    public final boolean isPlayError() {
        return playError;
    }

}
