/*
 * Handles the reply to the server-info request that ServerEditor.connectServer sends for a typed
 * host and port. The reply is read from the result field inherited from ResultCallback. A null
 * reply closes the dialog and shows a disconnect toast. Otherwise the reply fields and the typed
 * address are built into a ServerInfo. Depending on the editor's mode, the server is then sent to
 * the update screen, handed back to the calling activity, or made current in both NewSsdp and
 * ServerManager before ServerEditor.finishWithServer stores it.
 */
package renterix.me.vms.presenter;

import android.content.Intent;

import cn.goland.newssdp.NewSsdp;

import com.umeng.analytics.MobclickAgent;

import jsonrpc.api.call.model.VidOnMeMode;

import org.selvevel.libvdmlog.VDMLog;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.ChooseUpdateServerFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The host and port are taken from the user's input, not from the reply, and are copied into both
 * the ServerInfo and the NewSsdp state.
 */
final class ServerAddCallback extends ResultCallback<VidOnMeMode.ServerInfoV2> {
    final ServerEditor owner;
    final String host;
    final int port;

    ServerAddCallback(final ServerEditor owner, final String host, final int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run() {
        // Cleared before any branch, including the null return, so the editor accepts another
        // connect attempt once this reply is handled.
        owner.loading = false;

        // A null reply stores nothing and leaves the activity open.
        if (result == null) {
            owner.dismissProgressDialog();
            owner.showToast(R.string.prompt_toast_disconnect_server);
            VDMLog.log("connect server fail value is null");
            return;
        }

        // The analytics event fires only after a non-null reply.
        MobclickAgent.onEvent(owner.activity, "server_add_success");

        final String deviceName = result.name;
        String deviceUUID = result.uuid;
        final String service_type = result.type;
        final String protocol = result.protocol;

        // Trimmed once here because the same UUID goes to both ServerInfo and NewSsdp state; a
        // null UUID stays null.
        if (deviceUUID != null) {
            deviceUUID = deviceUUID.trim();
        }

        final String vtxport = result.vtxport;
        final String tcpport = result.tcpport;

        // Only the name, address, type, UUID, version, protocol and the two extra ports come from
        // this request; the remaining positions are null, 0 or a fixed string.
        final ServerInfo info = new ServerInfo(null, deviceName,
                null, null, host, port, service_type,
                "SelveVel", null,
                null, 0, deviceUUID, result.version, protocol, vtxport, tcpport, null);

        // Modes 1 to 3 save through finishWithServer or return a result. Mode 2 may first divert
        // to the update screen. Mode 3 returns the server without changing the current NewSsdp
        // server. Any other mode saves it and returns it as the result.
        if (owner.mode == 1 ||
                owner.mode == 2 ||
                owner.mode == 3) {
            if (owner.mode == 2) {
                boolean handled = false;
                // Called before anything is saved, so a server sent to the update screen is
                // neither stored nor made current by this callback.
                final int mode = owner.checkVersionUpdate(info);

                // 2: the server needs the update screen, 1: already handled
                if (mode == 2) {
                    Intent intent = new Intent(owner.activity, FragmentManagerActivity.class);
                    intent.putExtra("host", info.getHost());
                    intent.putExtra("port", info.getPort());
                    intent.putExtra("fragment_name", ChooseUpdateServerFragment.class.getName());
                    // The update screen receives only host and port, not the built ServerInfo.
                    owner.activity.startActivity(intent);

                    handled = true;
                } else if (mode == 1) {
                    handled = true;
                }
                if (handled) {
                    owner.dismissProgressDialog();
                    return;
                }
                // Reached only when checkVersionUpdate returned neither 1 nor 2.
                PrefsHelper.putInt("app_check_mode", 0);
            }
            if (owner.mode == 3) {
                final Intent intent = new Intent();

                intent.putExtra("extra.server", info);

                // Result code 1 with the server under extra.server is the same shape
                // finishWithServer produces, but nothing is added to ServerManager in this branch.
                owner.activity.setResult(1, intent);
                owner.activity.finish();
            } else {
                // Mirrors the ServerInfo into NewSsdp's state form; the port is kept as text, e.g.
                // 32080 becomes "32080".
                final NewSsdp.SStateInfo state = new NewSsdp.SStateInfo();

                state.device_uuid_ = deviceUUID;
                state.device_name_ = deviceName;
                state.service_type_ = service_type;
                state.service_hostip_ = host;
                state.service_hostport_ = port + "";
                state.service_protocol_ = protocol;
                state.service_version_ = result.version;
                state.service_vtxport = vtxport;
                state.service_tcpport = tcpport;
                // Both current-server registries are set before finishWithServer adds and saves
                // the server and closes the activity.
                NewSsdp.setCurrentServer(state);
                ServerManager.getInstance().setCurrentServer(info);
                owner.finishWithServer(info);
            }
        } else {
            // Dismissed here for the update branches; finishWithServer dismisses it again.
            owner.dismissProgressDialog();
            // Same update decision as mode 2, but a fall-through here does not reset
            // app_check_mode.
            boolean handled = false;
            final int mode = owner.checkVersionUpdate(info);

            // 2: the server needs the update screen, 1: already handled
            if (mode == 2) {
                Intent intent = new Intent(owner.activity, FragmentManagerActivity.class);
                intent.putExtra("host", info.getHost());
                intent.putExtra("port", info.getPort());
                intent.putExtra("fragment_name", ChooseUpdateServerFragment.class.getName());
                owner.activity.startActivity(intent);

                handled = true;
            } else if (mode == 1) {
                handled = true;
            }
            if (!handled) {
                final NewSsdp.SStateInfo state = new NewSsdp.SStateInfo();

                state.device_uuid_ = deviceUUID;
                state.device_name_ = deviceName;
                state.service_type_ = service_type;
                state.service_hostip_ = host;
                state.service_hostport_ = port + "";
                state.service_protocol_ = protocol;
                state.service_version_ = result.version;
                state.service_vtxport = vtxport;
                state.service_tcpport = tcpport;
                NewSsdp.setCurrentServer(state);
                ServerManager.getInstance().setCurrentServer(info);
                // Saves the server and returns it as result 1 under "extra.server".
                owner.finishWithServer(info);
            }
        }
    }
}
