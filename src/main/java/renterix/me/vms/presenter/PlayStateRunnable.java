/*
 * Runs one remote playback status on PlayToController. The numeric codes it stores in playState
 * and passes to setState are 7 for prepare, 0 for loading or playing, 1 for pause, 4 for error and
 * 3 for stop. Later branches read these codes back; for example, the stop branch checks for 4.
 * Playing and pause also post the status through postPlayToStatus, and error flags the controller
 * for release.
 */
package renterix.me.vms.presenter;

import android.view.View;

import org.selvevel.lib.playto.PlayState;
import org.selvevel.lib.remote.PlayingMedia;

import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Applies one remote PlayState snapshot to the controller. Quality and media fields are copied
 * first, then the status string picks the UI branch. An unrecognised status only copies fields and
 * refreshes.
 */
final class PlayStateRunnable implements Runnable {
    final PlayToController playController;
    final PlayState state;
    PlayStateRunnable(PlayToController playController, PlayState state) {
        this.playController = playController;
        this.state = state;
    }

    @Override
    public final void run() {
        String playstate = state.status;
        // Putting the literal first in equals makes a null mode or display mode give false instead
        // of throwing.
        playController.vmfMode = "vmf".equals(state.qualityMode);
        playController.quality = state.quality;
        playController.playFlag = state.playFlag;
        playController.bitrate = state.bitrate;
        playController.chapter = state.chapter;
        playController.chapterTotal = state.chapterTotal;
        playController.displayMode = state.displayMode;
        playController.is3d = "3d".equals(state.displayMode);
        Logger.debug("Quality: " + state.qualityMode + "  " + playController.quality);
        PlayingMedia playingObject = state.playingMedia;
        // Media fields are replaced only when the state carries a playing media object; otherwise
        // the previous values stay.
        if (playingObject != null) {
            playController.mediaPath = playingObject.path;
            playController.mediaName = playingObject.name;
            playController.mediaId = playingObject.id;
            playController.mediaType = playingObject.type;
            playController.subtitlePath = playingObject.subtitlePath;
            playController.subtitleName = playingObject.subtitleName;
            playController.setMedia(playingObject.title, playingObject.format, playingObject.resolution,
                    playingObject.thumbnail);
        }
        PlayToController.showDeviceName(playController);
        if ("prepare".equals(playstate)) {
            Logger.debug("playState:PREPARE");
            playController.playState = 7;
            playController.controller.setState(playController.playState);
        } else if ("loading".equals(playstate)) {
            // Loading and playing share code 0 and both show the pause button.
            playController.playState = 0;
            playController.controller.setState(playController.playState);
            Logger.debug("playState:LOADING");
            playController.playPauseButton.setImageResource(R.drawable.btn_playto_pause_selector);
        } else if ("playing".equals(playstate)) {
            Logger.debug("playState:PLAYING");
            playController.playState = 0;
            playController.controller.setState(playController.playState);
            playController.playPauseButton.setImageResource(R.drawable.btn_playto_pause_selector);
            PlayToController.showDeviceName(playController);
            // Playing asks for progress through requestProgress and clears the subtitle fields
            // copied above.
            playController.requestProgress();
            playController.subtitlePath = null;
            playController.subtitleName = null;
            PlayToController.postPlayToStatus(state);
        } else if ("pause".equals(playstate)) {
            Logger.debug("playState:PAUSE");
            playController.playState = 1;
            playController.controller.setState(playController.playState);
            playController.playPauseButton.setImageResource(R.drawable.btn_playto_paly_selector);
            PlayingMedia playObject = state.playingMedia;
            if (playObject != null) {
                // Pause shows the position held in the media object, passing the duration first
                // and the position second.
                long curposition = playObject.position;
                long length = playObject.duration;
                PlayToController.updateProgress(playController, length, curposition);
            }
            PlayToController.postPlayToStatus(state);
        } else if ("error".equals(playstate)) {
            Logger.debug("playState:ERROR");
            // Pending handler messages with what 0 are dropped. The play/pause button is left
            // enabled even though the other controls are disabled.
            playController.handler.removeMessages(0);
            playController.playState = 4;
            playController.controller.setState(playController.playState);
            playController.connectingView.setVisibility(View.GONE);
            PlayToController.playtoWarningLayout.setVisibility(View.VISIBLE);
            playController.warningText.setText(R.string.playto_play_error);
            playController.setControlsEnabled(false);
            playController.playPauseButton.setEnabled(true);
            PlayToController.markNeedRelease(playController);
        } else if ("stop".equals(playstate)) {
            // a stop that follows an error keeps the error screen open
            if (playController.playState != 4) {
                // Stop ends the screen: it posts the close event, drops what-0 messages and
                // finishes the activity with result code 100.
                playController.playState = 3;
                playController.controller.setState(playController.playState);
                PlayToController.postEvent("refresh.playto.close", null);
                Logger.debug("playState:STOP");
                playController.handler.removeMessages(0);
                playController.activity.setResult(100);
                playController.activity.finish();
            }
        }
    }
}
