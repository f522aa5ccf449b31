/*
 * Runs a camera QR scan whose decoded text is JSON describing a media server, then connects to
 * that server. onCreate builds the mask, scan-line and prompt views and picks the scanning or
 * no-network look from current connectivity. onResume opens the camera once the preview surface
 * exists, either directly or later through surfaceCreated, and prepares the beep; onPause tears
 * down the capture handler and camera driver. handleDecode parses the text into a ServerState,
 * starts SetStateService, configures the shared ServerManager singleton, and either hands off to a
 * background ScanConnectTask or posts app bus events and finishes. Network events from the app bus
 * flip networkConnected, which gates handleDecode, and swap the overlay.
 */
package renterix.me.vms.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import jsonrpc.api.call.model.VidOnMeMode.ServerState;
import jsonrpc.api.call.model.VideoModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.selvevel.lib.clientstate.SetStateService;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.fragment.MovieBarPlayControlFragment;
import renterix.me.vms.ui.view.CustomToast;
import renterix.me.vms.zxing.camera.CameraManager;
import renterix.me.vms.zxing.decoding.CaptureActivityHandler;
import renterix.me.vms.zxing.decoding.InactivityTimer;
import renterix.me.vms.zxing.view.ViewfinderView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 扫描二维码的界面
 */
public class ScanQRCodeActivity extends BaseTitleActivity implements
        Callback, MessageListener {

    private static final String logTag = ScanQRCodeActivity.class
            .getSimpleName();

    VideoModel.MovieDetail     movieDetail;

    /**
     * Created only after the camera driver opens, so it is null before that and again after
     * onPause; callers of getCaptureHandler must expect null.
     */
    private CaptureActivityHandler handler;

    private ViewfinderView viewfinderView;
    private ImageView topMask;
    private ImageView bottomMask;
    private ImageView leftMask;
    private ImageView rightMask;
    private ImageView scanLineView;
    private TextView statePromptView;
    private View blackOverlayView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Both are reset to null on each onResume and passed as they are to the CaptureActivityHandler
     * constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;

    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each onResume: true only while the ringer is in normal mode.
     */
    private boolean playBeep;

    /**
     * Set true on every onResume and never cleared here, so each handled decode vibrates for 200
     * ms.
     */
    private boolean vibrate;
    /**
     * Gates handleDecode: while false, decoded results are dropped with no beep, vibration or
     * parsing. It is seeded from NetworkUtils in onCreate and afterwards changed only by onEvent.
     */
    private boolean networkConnected;

    /** When the beep has finished playing, rewind to queue up another one. */
    private final OnCompletionListener beepListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Extra keys must match what FragmentManagerActivity and MovieBarPlayControlFragment read,
     * spelled as written here.
     */
    void openServerDetail(String host, int port, String serverHost,
            int serverPort, String thumbnail, String clientName, String title) {
        Intent intent = new Intent(this, FragmentManagerActivity.class);
        intent.putExtra("host.key", host);
        intent.putExtra("port.key", port);
        intent.putExtra("server.host.key", serverHost);
        intent.putExtra("server.port.key", serverPort);
        intent.putExtra("thumbnai.key", thumbnail);
        intent.putExtra("clientname.key", clientName);
        intent.putExtra("title_key", title);
        intent.putExtra("fragment_name", MovieBarPlayControlFragment.class.getName());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this window is showing, so the preview does not dim during
        // a long scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_qr_code);
        // Registers for app bus events delivered to onEvent; the matching removeCallback is in
        // onDestroy.
        VMSApp.getInstance().addCallback(this);
        initTitleBar();
        titleView.setText(R.string.scan_qr_code);
        leftButton.setImageResource(R.drawable.goback_selector);
        rightButton.setVisibility(View.INVISIBLE);
        topMask = (ImageView) findViewById(R.id.top_mask);
        bottomMask = (ImageView) findViewById(R.id.bottom_mask);
        leftMask = (ImageView) findViewById(R.id.left_mask);
        rightMask = (ImageView) findViewById(R.id.right_mask);
        blackOverlayView = findViewById(R.id.viewAllBlack);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
        statePromptView = (TextView) findViewById(R.id.tvStatePrompt);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(CameraManager.get());
        // Starts from the scanning layout; the branch below switches to the no-network overlay
        // when needed.
        showScanState();
        CameraManager.init(getApplication());
        this.hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        this.networkConnected = NetworkUtils.isNetworkAvailable(this);
        Logger.debug(logTag + "==check network==" + networkConnected);

        // Without network the scan line is never animated here; onEvent starts the animation when
        // a connect event arrives.
        if (networkConnected) {
            startScanLineAnimation();
        } else {
            showNoNetworkState();
        }
    }

    /**
     * Hides the four masks and the scan line, stopping its animation, and shows the black overlay
     * with the prompt text. It is also reused after a successful decode to show the connecting
     * message, not only when the network is lost.
     */
    private void showNoNetworkState() {
        topMask.setVisibility(View.GONE);
        bottomMask.setVisibility(View.GONE);
        leftMask.setVisibility(View.GONE);
        rightMask.setVisibility(View.GONE);
        scanLineView.clearAnimation();
        scanLineView.setVisibility(View.GONE);
        blackOverlayView.setVisibility(View.VISIBLE);
        statePromptView.setVisibility(View.VISIBLE);
    }

    /**
     * Inverse of showNoNetworkState, except that it does not start the scan-line animation;
     * callers start it separately.
     */
    private void showScanState() {
        topMask.setVisibility(View.VISIBLE);
        bottomMask.setVisibility(View.VISIBLE);
        leftMask.setVisibility(View.VISIBLE);
        rightMask.setVisibility(View.VISIBLE);
        scanLineView.setVisibility(View.VISIBLE);
        blackOverlayView.setVisibility(View.GONE);
        statePromptView.setVisibility(View.GONE);
    }

    private void startScanLineAnimation() {
        // X stays at 0 while Y moves from the top of the parent to 90% of the parent's height.
        // With REVERSE and INFINITE repeat, the line sweeps down in 1500 ms, back up in 1500 ms,
        // and repeats at constant speed.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0.9f);
        translateAnimation.setDuration(1500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        scanLineView.setAnimation(translateAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        // If the surface survived the pause, the camera can open now; otherwise this activity
        // waits for surfaceCreated, which opens it.
        if (hasSurface) {
            this.initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A silent or vibrate ringer mode disables the beep for this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }

        // The player is built once and reused across resumes. It loads the raw beep resource at
        // one tenth volume and is prepared synchronously, so handleDecode can start it
        // immediately.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On load failure the player is dropped, and the null check in handleDecode then
                // skips the sound.
                mediaPlayer = null;
            }
        }
        vibrate = true;
    }

    @Override
    protected void onPause() {
        // Stops the capture handler before the driver closes, so nothing is left using the camera;
        // nulling it makes the next initCamera build a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        // The callback was added in onResume only when no surface existed; removing it keeps
        // surfaceCreated from opening the camera while the activity is paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the timer and the app bus registration made in onCreate.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        VMSApp.getInstance().removeCallback(this);

        super.onDestroy();
        movieDetail = null;
    }

    /**
     * 功能：二维码解析结果回调
     */
    public final void handleDecode(Result rawResult) {

        // Results are ignored entirely while offline, before any beep or vibration.
        if (!networkConnected)
            return;

        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }

        Logger.debug(logTag + "==start playBeepSoundAndVibrate===" + playBeep);
        // display played vibration and sound
        if (playBeep && mediaPlayer != null) {
            Logger.debug(logTag + "==start play beep sound===");
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }

        // A null result does nothing beyond the beep and vibration; an empty text shows the
        // scan-failed toast.
        if (rawResult != null) {
            String resultString = rawResult.getText();
            if (TextUtils.isEmpty(resultString)) {
                new CustomToast(this).showMessage(R.string.scan_failed);
            } else {
                try {
                    VDMLog.log("handleDecode" + resultString);
                    ObjectMapper objectMapper = new ObjectMapper();
                    // The text must be JSON; malformed input raises an IOException, which is
                    // handled below with the same scan-failed toast.
                    JsonNode jsonNode = objectMapper.readTree(resultString);

                    ServerState scanObj = new ServerState(jsonNode);
                    String ip = scanObj.hostIp;
                    String hostport = scanObj.hostPort;
                    String nic = scanObj.clientIp;
                    String sqliteFile = scanObj.sqliteFile;
                    String defaultUuid = scanObj.uuid;
                    String spmport = scanObj.spmPort;
                    int netFlag = scanObj.netFlag;
                    // The port sent to SetStateService and stored in the backup server is 32080
                    // unless hostPort is present. For example, hostPort "9000" gives 9000 and an
                    // empty value keeps 32080, while a non-numeric value such as "abc" throws
                    // NumberFormatException before the service starts.
                    int renterix_spmport = 32080;
                    if (!TextUtils.isEmpty(hostport)) {
                        renterix_spmport = Integer.parseInt(hostport);
                    }

                    // connect to the renterix player sent notification
                    Intent statIntent = new Intent(this, SetStateService.class);
                    statIntent.putExtra("ext.cmd", "playing");
                    statIntent.putExtra("ext.clientip", nic);
                    statIntent.putExtra("ext.host", ip);
                    statIntent.putExtra("ext.port", renterix_spmport);
                    // Started before the netFlag branches, so it runs for every code that parses,
                    // whatever the flag.
                    startService(statIntent);

                    // Swaps the scan UI for the overlay with a connecting message; the activity
                    // stays in this state unless netFlag is zero, which finishes it.
                    showNoNetworkState();
                    setPromptText(R.string.scan_finished_connecting);

                    final VMSApp vmsApp = VMSApp.getInstance();

                    // netFlag picks the path. A positive value keeps this screen and continues in
                    // ScanConnectTask, zero posts bus events and finishes, and a negative value
                    // stops after the state service and prompt. Both non-negative paths configure
                    // ServerManager the same way except for the last setLocalServer argument.
                    if (netFlag > 0) {
                        final ServerManager serverManager = ServerManager
                                .getInstance();
                        final ServerInfo backupServer = new ServerInfo(null,
                                sqliteFile, null, null, ip, renterix_spmport,
                                "moviebar", "MediaBox", null, null, 0, 
                                null,null, null, "32080",
                                "33000", null);
                        // The local server port is spmPort, or 41000 when it is empty; for
                        // example, "" gives 41000 and "41500" gives 41500. A non-numeric spmPort
                        // reaches the NumberFormatException branch after the state service has
                        // already been started.
                        serverManager
                                .setLocalServer(defaultUuid,
                                        (TextUtils.isEmpty(spmport)) ? 41000
                                                : Integer.parseInt(spmport),
                                        sqliteFile, "movieid");
                        serverManager.setUserName("guest");
                        serverManager.setBackupServer(backupServer);
                        serverManager.connect();
                        serverManager.setConnectState(1);
                        // The connection follow-up runs on a plain thread with the raw scanned
                        // strings, and the activity is not finished here.
                        new Thread(new ScanConnectTask(this, netFlag,
                                defaultUuid, spmport, ip, hostport,
                                sqliteFile, nic)).start();
                    } else if (netFlag == 0) {
                        final ServerManager serverManager = ServerManager
                                .getInstance();
                        final ServerInfo backupServer = new ServerInfo(null,
                                sqliteFile, null, null, ip, renterix_spmport,
                                "moviebar", "MediaBox", null, null, 0, 
                                null,null, null, "32080",
                                "33000", null);
                        serverManager
                                .setLocalServer(defaultUuid,
                                        (TextUtils.isEmpty(spmport)) ? 41000
                                                : Integer.parseInt(spmport),
                                        sqliteFile, "duration");
                        serverManager.setUserName("guest");
                        serverManager.setBackupServer(backupServer);
                        serverManager.connect();
                        serverManager.setConnectState(1);

                        // Posts the clear event first, then the add-server event carrying the
                        // client IP, and then closes the scanner.
                        vmsApp.postEvent(new BusEvent(
                                "clear_vms_data",
                                null));
                        vmsApp.postEvent(new BusEvent(
                                "refresh.main.add.server", nic));
                        finish();
                    }

                } catch (IOException e) {
                    Logger.error(logTag + " handleDecode json error"
                            + e.getMessage());
                    new CustomToast(this).showMessage(R.string.scan_failed);
                } catch (NumberFormatException e) {
                    Logger.error(logTag + " handleDecode port error"
                            + e.getMessage());
                    new CustomToast(this).showMessage(R.string.scan_failed);
                }
            }
        }
    }

    /**
     * Any failure to open the camera returns quietly and leaves handler null, so getCaptureHandler
     * keeps returning null; an existing handler is kept rather than replaced.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag check stops a second surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is reset here; the camera itself is closed in onPause.
        hasSurface = false;

    }

    public final ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public final Handler getCaptureHandler() {
        return handler;
    }

    public final void drawViewfinder() {
        if (this.viewfinderView != null) {
            this.viewfinderView.drawViewfinder();
        }
    }

    @Override
    public final void onEvent(BusEvent event) {
        String action = event.getName();
        // Action names are compared exactly as spelled, including case. On connect, the scan UI
        // and animation return and, if the camera is running, the capture handler gets a
        // restart_preview message.
        if ("resfresh.connect.networK".equals(action)) {
            networkConnected = true;
            showScanState();
            startScanLineAnimation();
            if (handler != null) {
                handler.sendEmptyMessage(R.id.restart_preview);
            }
        } else if ("resfresh.not.networK".equals(action)
                || "refresh.no.wifi.network".equals(action)) {
            // Either no-network event disables decoding and shows the overlay with the no-internet
            // prompt; the camera is left running.
            networkConnected = false;
            showNoNetworkState();
            setPromptText(R.string.no_internet);
        }
    }

    private void setPromptText(final int id) {
        if (statePromptView != null) {
            statePromptView.setText(id);
        }
    }
}
