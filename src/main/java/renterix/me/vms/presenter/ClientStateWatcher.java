/*
 * Watches a remote client's playback through StateService. startStateService registers this
 * listener with ClientStateManager and starts the service with the client address.
 * onClientStateChanged receives each state, and stopStateService stops the service, unregisters
 * the listener and resets the tracked state. The shared state is the last play command, a counter
 * of null states in a row, and serviceIntent, which tells whether the service runs. A finished
 * playback or repeated missing states lead to a prompt dialog, built on the UI thread by
 * PromptRunnable.
 */
package renterix.me.vms.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import jsonrpc.api.call.model.VidOnMeMode;

import org.selvevel.lib.clientstate.ClientStateListener;
import org.selvevel.lib.clientstate.ClientStateManager;
import org.selvevel.lib.clientstate.StateService;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.vms.callback.NavigationHost;
import renterix.me.vms.dialog.PromptDialog;
import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Follows the remote client's state through StateService. It shows a prompt when playback ends or
 * states stop arriving.
 */
public final class ClientStateWatcher implements ClientStateListener {
    NavigationHost listener;
    /**
     * While this is non-null, showPrompt creates no further prompt.
     */
    PromptDialog dialog;
    Activity activity;
    /**
     * Starts as "free" and returns to "free" on stop, so the first real state counts as a change.
     */
    private String playState = "free";
    /**
     * Null states received in a row while the service runs; any non-null state sets it back to
     * zero.
     */
    private int errorCount = 0;
    private Intent serviceIntent;
    /**
     * Address from the latest state, cleared on stop; the address given to startStateService goes
     * only to the service and is not stored here.
     */
    private String clientIp;

    public ClientStateWatcher(Activity activity, NavigationHost listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public final void startStateService(String clientIp) {
        // The listener is registered before the service starts, so the first state is not missed.
        ClientStateManager.getInstance().addListener(this);
        this.serviceIntent = new Intent(this.activity, StateService.class);
        this.serviceIntent.putExtra("ext.clientip", clientIp);
        this.activity.startService(this.serviceIntent);
        Logger.info("MoviebarController  startStateService");
    }

    public final void stopStateService() {
        // serviceIntent doubles as the running flag. Without it, stopping does nothing.
        if (this.serviceIntent != null) {
            this.activity.stopService(this.serviceIntent);
            this.serviceIntent = null;
            ClientStateManager pManager = ClientStateManager.getInstance();
            if (pManager != null) {
                pManager.removeListener(this);
            }
            this.playState = "free";
            this.clientIp = null;
            Logger.info("MoviebarController  stopService");
        }
    }

    @Override
    public final void onClientStateChanged(VidOnMeMode.ClientState state) {
        // Null states only count while the service runs. The fourth one in a row shows the error
        // prompt. States after stop are ignored.
        if (state == null || this.serviceIntent == null) {
            // errorCount keeps growing after the fourth null, so every later null state tries
            // again, and showPrompt's dialog check keeps it to one prompt.
            if (this.serviceIntent != null) {
                this.errorCount += 1;
                if (this.errorCount > 3) {
                    showPrompt(R.string.play_over_error_prompt);
                    return;
                }
            }
        } else {
            // Any valid state clears the error count.
            this.errorCount = 0;
            String currentcmd = state.b;
            this.clientIp = state.d;
            // Only real changes matter. An empty command is ignored and leaves playState as it
            // was.
            if (!TextUtils.isEmpty(this.playState) && !TextUtils.isEmpty(currentcmd) && !this.playState.equals(currentcmd)) {
                VDMLog.log("currentcmd " + this.playState + "cmd" + currentcmd);
                // Leaving "playing", or leaving "serve" for anything but "serve" or "playing",
                // ends the session. So playing→free prompts, but serve→playing does not.
                if ("playing".equals(this.playState) && !"playing".equals(currentcmd) || "serve".equals(this.playState) && !"serve".equals(currentcmd) && !"playing".equals(currentcmd)) {
                    Logger.info("MoviebarController  movieBarOver");
                    showPrompt(R.string.play_over_prompt);
                }
                // Updated on every real change, whether or not a prompt was shown, so the next
                // comparison uses the new command.
                this.playState = currentcmd;
            }
        }
    }

    private void showPrompt(int promptId) {
        // At most one prompt at a time. It is built on the UI thread.
        if (this.dialog == null) {
            // PromptRunnable gets this watcher and the string resource to show.
            this.activity.runOnUiThread(new PromptRunnable(this, promptId));
        }
    }
}
