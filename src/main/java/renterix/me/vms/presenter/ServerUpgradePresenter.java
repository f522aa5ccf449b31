/*
 * Drives the server upgrade screen for either a local server or the cloud app. For a local server
 * it binds UpgradeServerService, whose connection starts checkUpgrade, and then reacts to named
 * bus events that report check, download and install progress. After an install it polls the
 * server through InstallPollTask and InstallResultCallback until the server answers. The cloud
 * variant uses the Umeng update agent with CloudUpgradeCheckListener and DownloadListener. These
 * helpers read and write this presenter's package-private views and flags, so bindViews must run
 * before any event arrives, and unregister cancels pending polls and unbinds.
 */
package renterix.me.vms.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.goland.newssdp.NewSsdp;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

import jsonrpc.api.call.model.VidOnMeMode;

import org.selvevel.libvdmlog.VDMLog;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.net.api.ServerChecker;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.view.RoundProgressBar;
import renterix.me.vms.upgrade.UpgradeServerService;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class ServerUpgradePresenter extends AbstractController implements View.OnClickListener, MessageListener {

    /**
     * 升级服务
     */
    protected UpgradeServerService upgradeService;

    /**
     * 是否正在升级
     */
    boolean upgrading = false;

    /**
     * 是否正在安装
     */
    boolean installing = false;


    /**
     * 升级对话框
     */
    LoadingDialog upgradeDialog;

    /**
     * 服务已绑定
     */
    boolean serviceBound = false;
    /**
     * 升级信息标题
     */
    TextView titleText;
    /**
     * 当前版本更新日志
     */
    TextView logText;
    /**
     * Scrollable text that shows the change log of the new version.
     */
    TextView messageText;
    /**
     * 服务器升级状态
     */
    TextView statusText;
    /**
     * 更新按钮
     */
    Button updateButton;

    /**
     * Hidden while a download or install runs, and shown whenever the user may leave.
     */
    ImageButton backButton;

    /**
     * Shown during download, and its finishing animation hands the screen over to install state.
     */
    private ImageView rocketImage;
    /**
     * 新版本
     */
    TextView versionText;
    /**
     * Shown by showStatus when retry is set, and it re-runs the check for the current variant.
     */
    Button retryButton;
    /**
     * Max is set to 100 when a local upgrade is found, and download progress in percent is written
     * to it.
     */
    RoundProgressBar serverProgress;

    /**
     * Shown while a request or install is running, and each showStatus call hides it first.
     */
    ProgressBar installProgressBar;

    /**
     * Gates the update button, whose clicks do nothing while this is false; set on
     * server_has_upgrade and cleared on server_has_no_upgrade.
     */
    boolean hasUpgrade = false;

    /**
     * False while a download runs, and set back to true when a check finishes or a check or
     * download fails.
     */
    public boolean upgradeDone = true;

    public String serverHost;

    public int serverPort;

    public int serverType = 0;// 0表示本地版，1表示云端版


    /**
     * Replaced with a new checker on every poll by InstallPollTask.
     */
    ServerChecker serverChecker;

    private ServiceConnection serviceConnection = new UpgradeServiceConnection(this);

    /**
     * Number of InstallPollTask runs; the install is reported failed when it reaches 100.
     */
    int pollCount = 0;

    /**
     * Set by InstallResultCallback on a successful probe, and InstallPollTask treats non-null as
     * install done.
     */
    VidOnMeMode.ServerInfoV2 serverInfo;

    /**
     * One runnable is reused for every poll, so removeCallbacks(pollTask) cancels whichever run is
     * pending.
     */
    Runnable pollTask = new InstallPollTask(this);

    public ServerUpgradePresenter(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * 开始注册消息
     */
    public void register() {
        // Events then arrive through onEvent until unregister removes this presenter.
        VMSApp.getInstance().addCallback(this);
    }

    public void setServerAddress(String host, int port) {
        this.serverHost = host;
        this.serverPort = port;
    }


    /**
     * Must run before any event or listener callback, since those use the views found here without
     * null checks.
     */
    public void bindViews(View view, int serverType) {
        this.serverType = serverType;
        titleText = (TextView) view.findViewById(R.id.title_checkout_server);
        // serverType 1 is the cloud variant and any other value the local one.
        if (serverType == 1) {
            titleText.setText(R.string.checkout_yun);
        } else {
            titleText.setText(R.string.checkout_server);
        }
        versionText = (TextView) view.findViewById(R.id.Server_version);
        logText = (TextView) view.findViewById(R.id.update_log);
        messageText = (TextView) view.findViewById(R.id.update_message);
        statusText = (TextView) view.findViewById(R.id.udapte_servering);
        updateButton = (Button) view.findViewById(R.id.button_update);
        retryButton = (Button) view.findViewById(R.id.server_again);
        serverProgress = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
        // Lets a long change log scroll inside its view.
        messageText.setMovementMethod(new ScrollingMovementMethod());

        updateButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        backButton = (ImageButton) view.findViewById(R.id.left);
        backButton.setOnClickListener(this);

        rocketImage = (ImageView) view.findViewById(R.id.upgrade_img_rocket);

        installProgressBar = (ProgressBar) view.findViewById(R.id.update_server_progressbar);


    }


    /**
     * Only shows the dialog and binds; the check itself starts in
     * UpgradeServiceConnection.onServiceConnected once the binder arrives.
     */
    public void startUpgradeService() {
        showUpgradeDialog(activity.getString(R.string.checking_upgrade));
        Intent intent = new Intent(activity, UpgradeServerService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Cloud variant check: it configures the agent for full updates with no automatic popup and no
     * rich notification, and the result comes back through umengListener.
     */
    public void checkUmengUpgrade() {
        showUpgradeDialog(activity.getString(R.string.checking_upgrade));
        UmengUpdateAgent.setUpdateListener(umengListener);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setRichNotification(false);
        UmengUpdateAgent.update(activity);

    }

    /**
     * 服务器升级检查
     */
    final void checkUpgrade() {
        // The upgrading flag stops a second check while one is running, and dismissUpgradeDialog
        // or a dialog cancel clears it. Without a bound service the call does nothing.
        if (upgradeService != null && !upgrading) {
            upgrading = true;
            Logger.debug("----checkUpgrade----");
            upgradeService.checkUpgrade(serverHost, serverPort);
        }

    }

    /**
     * 显示服务器升级对话框
     */
    private void showUpgradeDialog(String loading) {
        Logger.debug("mUpgradeDialog=" + upgradeDialog);
        // Reuses an existing dialog so repeated calls do not stack dialogs. Outside touches and
        // normal cancel are turned off, and LoadingDialog's own cancel hook goes to
        // UpgradeDialogListener.
        if (upgradeDialog == null) {
            upgradeDialog = new LoadingDialog(activity, loading);
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setCancelable(false);
            upgradeDialog.setCancelListener(new UpgradeDialogListener(this));
        }
        Logger.debug("mUpgradeDialog.show");
        upgradeDialog.show();
    }

    /**
     * 关闭服务器升级对话框
     */
    protected void dismissUpgradeDialog() {
        // Clearing upgrading lets a later checkUpgrade run, and dropping the reference makes the
        // next show build a new dialog.
        upgrading = false;
        if (upgradeDialog != null) {
            Logger.debug("mUpgradeDialog.dismiss");
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }

    /**
     * 消息处理
     */
    @Override
    public void onEvent(BusEvent message) {
        String id = message.getName();
        Logger.debug("服务器升级界面handlerMessage：id=" + id);
        // Every event, including unknown names, closes the checking dialog first.
        dismissUpgradeDialog();
        if ("resfresh.not.networK".equals(id) || "refresh.no.wifi.network".equals(id)) {
            showStatus(R.string.no_internet, true);
            versionText.setVisibility(View.INVISIBLE);

        } else if ("resfresh.connect.networK".equals(id)) {

        } else if ("server_check_upgrade_failed".equals(id)) {
            upgradeDone = true;
            showStatus(R.string.check_upgrade_failed, true);
            versionText.setVisibility(View.INVISIBLE);
            VDMLog.log("update server" + id);
        } else if ("server_has_upgrade".equals(id)) {
            VidOnMeMode.UpgradeState serverUpgrade = (VidOnMeMode.UpgradeState) message.getData();
            if (serverUpgrade != null) {
                logText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                Logger.debug("mUpgradeState.changes=" + serverUpgrade.c);
                String msg = serverUpgrade.c.replace("\r", "");
                Logger.debug("changes=" + msg);
                // Only the first four characters of the new version are shown, so e must have at
                // least four, e.g. "2.1.5" shows "2.1.".
                String version = serverUpgrade.e.substring(0, 4);
                versionText.setText("Renterix Server " + version);
                versionText.setVisibility(View.VISIBLE);
                messageText.setText(msg);
                serverProgress.setMax(100);
                serverProgress.setProgress(0);
                hasUpgrade = true;
                showStatus(R.string.found_the_new_version, false);
                // The text set by showStatus is cleared at once, so only its button and rocket
                // changes are kept.
                statusText.setText("");
                // showStatus without retry hid back, so it is shown again to let the user leave
                // without updating.
                backButton.setVisibility(View.VISIBLE);
                VDMLog.log("update server" + id);
            }

        } else if ("server_has_no_upgrade".equals(id)) {
            upgradeDone = true;
            hasUpgrade = false;

            logText.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            versionText.setVisibility(View.INVISIBLE);

            showStatus(R.string.no_updagrade, true);

            VDMLog.log("update server" + id);


        } else if ("server_download_complete".equals(id)) {
            VidOnMeMode.UpgradeState serverUpgrade = (VidOnMeMode.UpgradeState) message.getData();
            if (serverUpgrade != null) {
                String msg = serverUpgrade.c.replace("\r", "");
                messageText.setText(msg);

            }
            // Forces progress to 100 and attaches the rocket's finishing animation;
            // AnimationEndListener then switches the screen to install state.
            serverProgress.setProgress(100);
            TranslateAnimation mShowAction = (TranslateAnimation) AnimationUtils.loadAnimation(activity,
                    R.anim.translate_upapte_server_done);
            rocketImage.setAnimation(mShowAction);
            mShowAction
                    .setAnimationListener(new AnimationEndListener(this,rocketImage));

            VDMLog.log("update server" + id);

        } else if ("server_download".equals(id)) {
            upgradeDone = false;
            showStatus(R.string.is_download_and_install_updates, false);
            // As above, the status text is cleared and only the button and rocket state of
            // showStatus is kept.
            statusText.setText("");

            rocketImage.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);


            VidOnMeMode.UpgradeState serverUpgrade = (VidOnMeMode.UpgradeState) message.getData();
            if (serverUpgrade != null) {
                Logger.debug("升级中...：mUpgradeState.changes=" + serverUpgrade.c
                        + ",mUpgradeState.progress=" + serverUpgrade.progress
                        + ",mUpgradeState.currversion=" + serverUpgrade.d
                        + ",mUpgradeState.newversion=" + serverUpgrade.e);

                String version = serverUpgrade.e.substring(0, 4);
                versionText.setText("Renterix Server " + version);
                versionText.setVisibility(View.VISIBLE);
                String msg = serverUpgrade.c.replace("\r", "");

                messageText.setText(msg);
                // Progress arrives as text: "42.7" shows 42, and unparsable text leaves the ring
                // as it was.
                try {
                    float progress = Float.valueOf(serverUpgrade.progress);
                    serverProgress.setProgress((int) progress);
                } catch (NumberFormatException e) {
                }
            }
            VDMLog.log("update server" + id);


        } else if ("server_download_upgrade_failed".equals(id)) {
            upgradeDone = true;
            showStatus(R.string.downlaod_upgrade_failed, true);
            serverProgress.setProgress(0);
            VDMLog.log("update server" + id);
        } else if ("server_install_finished".equals(id)) {
            // Marks the install as running so cancelling the dialog is ignored. The first poll
            // follows after ten seconds, and later polls every five seconds from
            // InstallResultCallback or onRequestError.
            installing = true;
            retryButton.setVisibility(View.GONE);
            //定时器启动
            handler.postDelayed(pollTask, 10000);
            Logger.debug("-----SERVER_INSTALL_FINISHED----");
            VDMLog.log("update server" + id);
        }
    }


    /**
     * Sets the status text after hiding the install progress. With retry it shows back and retry
     * and hides update and the rocket; without retry it does the opposite. Callers needing another
     * button set adjust them afterwards.
     */
    void showStatus(int resId, boolean retry) {
        installProgressBar.setVisibility(View.GONE);
        statusText.setText(resId);
        if (retry) {
            backButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            rocketImage.setVisibility(View.INVISIBLE);
        } else {
            rocketImage.setVisibility(View.VISIBLE);

            backButton.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
        }
    }


    public void unregister() {
        // Removing all callbacks cancels a pending pollTask, so no poll runs after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        VMSApp.getInstance().removeCallback(this);
        // serviceBound is set only in onServiceConnected, so unbinding happens only after a
        // connection was made.
        if (serviceBound) {
            serviceBound = false;
            activity.unbindService(serviceConnection);
        }
    }

    @Override
    public void onRequestError(Exception e, String apiName) {
        // Only failures of the install probe reschedule polling; errors from other APIs are
        // ignored here.
        if ("getServerInfoV2".equals(apiName)) {
            // poll again
            handler.postDelayed(pollTask, 5000);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.button_update:
                // The cloud variant installs an APK the agent has already downloaded, otherwise it
                // starts a download reported to DownloadListener. The local variant asks the bound
                // service to upgrade.
                if (hasUpgrade) {
                    Logger.debug("更新点击事件！");
                    if (serverType == 1) {
                        File apk = null;
                        if (updateResponse != null) {
                            apk = UmengUpdateAgent.downloadedFile(activity, updateResponse);
                            if (apk != null) {
                                UmengUpdateAgent.startInstall(activity, apk);
                                // Leaves the switch, so the button and progress changes below are
                                // skipped when installing directly.
                                break;
                            }
                        }
                        if (apk == null) {
                            if (updateResponse != null) {
                                UmengUpdateAgent.setDownloadListener(downloadListener);
                                UmengUpdateAgent.startDownload(activity, updateResponse);
                            }
                        }
                    } else {
                        upgradeService.startUpgrade();
                    }

                    updateButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.INVISIBLE);

                    installProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.server_again:
                Logger.debug("------重试-------");
                // Retry repeats the check for the current variant. The local path shows the dialog
                // itself, because checkUpgrade does not show one.
                if (serverType == 1) {
                    checkUmengUpgrade();
                    installProgressBar.setVisibility(View.VISIBLE);
                } else {
                    showUpgradeDialog(activity.getString(R.string.checking_upgrade));
                    checkUpgrade();
                }
                break;
            case R.id.left:
                Logger.debug("-----返回-------");
                activity.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Copies the server's fields into the SSDP state record and sets it as the current server. It
     * then closes the dialog and the activity, and posts refresh_intall_new_server for listeners
     * elsewhere. The port is stored as text, e.g. 8080 becomes "8080".
     */
    public void saveServer(ServerInfo server) {
        String deviceUuid = server.getUuid();
        String serverName = server.getName();
        String serviceType = server.getType();
        String hostIp = server.getHost();
        int hostPort = server.getPort();
        String protocol = server.getProtocol();

        String version = server.getVersion();
        String vtxPort = server.getVtxPort();
        String tcpPort = server.getTcpPort();

        NewSsdp.SStateInfo s = new NewSsdp.SStateInfo();
        s.device_uuid_ = deviceUuid;
        s.device_name_ = serverName;
        s.service_type_ = serviceType;
        s.service_hostip_ = hostIp;
        s.service_hostport_ = hostPort + "";
        s.service_protocol_ = protocol;
        s.service_version_ = version;
        s.service_vtxport = vtxPort;
        s.service_tcpport = tcpPort;

        NewSsdp.setCurrentServer(s);
        dismissUpgradeDialog();
        activity.finish();
        VMSApp.getInstance().postEvent(new BusEvent(
                "refresh_intall_new_server", null));
    }

    /**
     * Cloud update response read by the update button and DownloadListener; while null, the cloud
     * install and download do nothing.
     */
    UpdateResponse updateResponse;
    private UmengUpdateListener umengListener = new CloudUpgradeCheckListener(this);

    public static void noop(){

    }



    /**
     * Handed to the agent only when a download starts from the update button.
     */
    private UmengDownloadListener downloadListener = new DownloadListener(this);
}
