/*
 * Handles a tap on a playlist row of the detail page. With no playlist loaded, the tap is ignored.
 * Otherwise it stops the shared player, then either sends the tapped entry to the connected server
 * or plays it locally.
 */
package renterix.me.vms.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import jsonrpc.api.call.model.VidOnMeMode;

import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.vms.lib.util.ServerManager;

final class MovieItemClickListener
        implements AdapterView.OnItemClickListener {
    final MovieDetailController controller;

    MovieItemClickListener(MovieDetailController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.controller.playlist != null) {
            VidOnMeMode.Playlist pItem = this.controller.playlist.get(position);
            PlayerController pController = PlayerManager.getController();
            pController.stop();
            // When a server is connected, the entry's file is stored as filePath and a source is
            // opened from the server's host, port and key. If the host or key is empty, or the
            // port is not positive, nothing plays, and local playback is not tried either.
            if (ServerManager.getInstance().isConnected()) {
                this.controller.filePath = pItem.file;
                String host = ServerManager.getInstance().getHost();
                int port = ServerManager.getInstance().getPort();
                String key = ServerManager.getInstance().getKey();
                if (!TextUtils.isEmpty(host) && port > 0 && !TextUtils.isEmpty(key)) {
                    this.controller.openVideoSource(host, port, 1, key);
                    return;
                }
                return;
            }
            this.controller.playPlaylistItem(pItem);
        }
    }
}
