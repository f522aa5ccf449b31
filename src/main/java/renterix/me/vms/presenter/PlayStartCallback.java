package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.dialog.ServerSelectListener;
import renterix.me.vms.ui.activity.VideoPlayActivity;

final class PlayStartCallback implements ServerSelectListener {
    final PlayToController playController;
    PlayStartCallback(PlayToController playController) {
        this.playController = playController;
    }

    /**
     * A null server means local playback, started in VideoPlayActivity with play type 1.
     */
    @Override
    public final void onServerSelected(ServerInfo info) {
        // no server chosen: play on this device
        if (info == null) {
            PlayToController.finishWithPlay(playController);
            Intent intent = new Intent(playController.activity, VideoPlayActivity.class);
            Bundle args = new Bundle();
            args.putString("video.selvevel.play.file", playController.filePath);
            args.putString("video.play.name", playController.title);
            args.putInt("video.play.type", 1);
            intent.putExtras(args);
            playController.activity.startActivity(intent);
        } else {
            // The current file moves to the chosen server; the servers are told apart by host, as
            // the list marks the one in use. Choosing the same one again does nothing.
            if (!info.getHost().equals(playController.controller.getHost())) {
                playController.controller.setPlayer(info.getHost(), info.getPort() == null ? 0 : info.getPort());
                PlayToController.restartPlayTo(playController, playController.filePath, 1, info.getName());
            }
        }
    }
}
