/*
 * Receives the server picked in the quality dialog for one playlist entry. If the server has a
 * host, it prepares the shared player, opens the entry on that server and records a play_to_count
 * analytics event. If there is no server or no host, it plays the entry through playPlaylistItem
 * and then shows a play error.
 */
package renterix.me.vms.presenter;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import jsonrpc.api.call.model.VidOnMeMode;

import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.dialog.ServerSelectListener;

final class PlayDialogCallback
        implements ServerSelectListener {
    final VidOnMeMode.Playlist playlist;
    final PlaylistActionListener listener;

    PlayDialogCallback(PlaylistActionListener listener, VidOnMeMode.Playlist playlist) {
        this.listener = listener;
        this.playlist = playlist;
    }

    @Override
    public final void onServerSelected(ServerInfo serverInfo) {
        if (serverInfo != null && !TextUtils.isEmpty(serverInfo.getHost())) {
            PlayerController controller = PlayerManager.getController();
            String currentHost = controller.getHost();
            // A different host needs a full teardown (reset, stop, release). The same host
            // only needs stop.
            if (currentHost == null || !currentHost.equals(serverInfo.getHost())) {
                controller.reset();
                controller.stop();
                controller.release();
            }
            this.listener.controller.filePath = this.playlist.file;
            // stop() runs on both paths, so even when the host is unchanged, current playback
            // halts before the new source opens.
            controller.stop();
            // getPort() is unboxed here, so a selected server must carry a non-null port.
            this.listener.controller.openVideoSource(serverInfo.getHost(), serverInfo.getPort().intValue(), 1, serverInfo.getKey());
            MobclickAgent.onEvent(this.listener.controller.activity, "play_to_count", "main_movie");
            return;
        }
        this.listener.controller.playPlaylistItem(this.playlist);
        this.listener.controller.showPlayError();
    }
}
