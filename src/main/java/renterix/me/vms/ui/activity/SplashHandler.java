/*
 * Decides when the splash screen ends and what happens then. MSG_START_DELAY is posted again every
 * delayMillis until the activity reports both isDataReady and isTimeoutReached. The handler then
 * takes a server from SSDP discovery, records it in ServerManager, stores the current user name
 * and calls navigateNext. MSG_FALLBACK is handed to SplashActivity.onFallback. The activity is
 * held only weakly, so messages that arrive after it has been collected are dropped.
 */
package renterix.me.vms.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.goland.newssdp.NewSsdp;

import java.lang.ref.WeakReference;

import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.event.EventCenter;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;

final class SplashHandler extends Handler {
    /**
     * Weak so that a pending delayed message does not keep a finished activity alive; get()
     * returns null once it is gone.
     */
    private final WeakReference<SplashActivity> activityRef;

    public SplashHandler(SplashActivity splashActivity) {
        this.activityRef = new WeakReference<>(splashActivity);
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        SplashActivity activity = this.activityRef.get();
        if (activity != null) {
            if (msg.what == SplashActivity.MSG_START_DELAY) {
                // Both flags must be true. Otherwise the same message is posted again after
                // delayMillis, so the check keeps polling until the activity sets them.
                if (!activity.isDataReady || !activity.isTimeoutReached) {
                    sendEmptyMessageDelayed(SplashActivity.MSG_START_DELAY, activity.delayMillis);
                } else {
                    // A null result skips the server setup below but still reaches
                    // onNoRecentServer and navigation.
                    NewSsdp.SStateInfo stateInfo = NewSsdp.selectServer(0, null);
                    if (stateInfo != null && stateInfo.IsLegal() && !activity.isUpgradeFlow) {
                        String deviceName = stateInfo.device_name_;
                        String hostIP = stateInfo.service_hostip_;
                        String service_type = stateInfo.service_type_;
                        String deviceUUID = stateInfo.device_uuid_;
                        String service_version = stateInfo.service_version_;
                        String service_protocol = stateInfo.service_protocol_;
                        String service_tcpport = stateInfo.service_tcpport;
                        String service_vtxport = stateInfo.service_vtxport;
                        String service_token = stateInfo.token_id_;
                        String hostPort = stateInfo.service_hostport_;
                        Logger.log(SplashActivity.tag + "--stateInfo--ip " + hostIP + " port " + hostPort + " name " + deviceName);
                        Logger.log(SplashActivity.tag + "--stateInfo--tcport" + service_tcpport + " vtxport" + service_vtxport);
                        // fall back to the default server port when none was announced
                        if (TextUtils.isEmpty(hostPort)) {
                            hostPort = "32080";
                        }
                        // parseInt throws NumberFormatException for a port string that is not a
                        // decimal integer, and nothing here catches it.
                        int service_port = Integer.parseInt(hostPort);
                        ServerInfo info = new ServerInfo(null, deviceName, null, null, hostIP, Integer.valueOf(service_port), service_type, "MediaServer", null, null, 0, deviceUUID, service_version, service_protocol, service_vtxport, service_tcpport, service_token);
                        // The native SSDP layer and ServerManager are pointed at the same server.
                        // save() runs after setCurrentServer so the newly chosen server is what
                        // gets stored, and only then is the connect state set to 1.
                        NewSsdp.setCurrentServer(stateInfo);
                        ServerManager.getInstance().setCurrentServer(info);
                        ServerManager.getInstance().save();
                        ServerManager.getInstance().setConnectState(1);
                    }
                    // Independent of whether a server was adopted above: an adopted state whose
                    // is_last_connect is false still triggers onNoRecentServer.
                    if (stateInfo == null || !stateInfo.is_last_connect) {
                        EventCenter.onNoRecentServer();
                    }
                    JNIRenterixUtils.UserInfo jniUserinfo = JNIRenterixUtils.getCurrentUserInfo();
                    String name = null;
                    if (jniUserinfo != null) {
                        name = jniUserinfo.username;
                    }
                    ServerManager.getInstance().setUserName(name);
                    // Called last, after the server and the user name (null when the native layer
                    // gives no user info) are in place.
                    activity.navigateNext();
                }
            } else if (msg.what == SplashActivity.MSG_FALLBACK) {
                SplashActivity.onFallback(activity);
            }
        }
    }
}
