package renterix.me.vms.presenter;

import android.view.View;

import org.selvevel.lib.playto.PlayState;
import org.selvevel.lib.remote.PlayingMedia;

import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Applies one remote PlayStateInfo snapshot to the controller. Quality and media fields are copied
 * first, then the status string picks the UI branch. An unrecognised status only copies fields and
 * refreshes.
 */
final class PlayStateRunnable implements Runnable {
    final PlayController playController;
    final PlayState state;
    PlayStateRunnable(PlayController playController, PlayState state) {
        this.playController = playController;
        this.state = state;
    }

    @Override
    public final void run() {
        String playstate = state.status;
        // vmfMode is true only when qualityMode is exactly "vmf"; a null or any other value gives
        // false.
        playController.vmfMode = "vmf".equals(state.qualityMode);
        playController.quality = state.quality;
        playController.playFlag = state.playFlag;
        Logger.debug("Quality: " + state.qualityMode + "  " + playController.quality);
        PlayingMedia playingObject = state.playingMedia;
        // Media fields are overwritten only when the snapshot carries a playing item; otherwise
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
        // Runs before the status branch, so it sees the new media fields but still the previous
        // playState.
        PlayController.refreshPlayState(playController);
        if ("prepare".equals(playstate)) {
            Logger.debug("playState:PREPARE");
            playController.playState = 7;
            playController.stateMachine.setState(playController.playState);
        } else if ("loading".equals(playstate)) {
            playController.playState = 0;
            playController.stateMachine.setState(playController.playState);
            Logger.debug("playState:LOADING");
            playController.playButton.setImageResource(R.drawable.btn_playto_pause_selector);
        } else if ("playing".equals(playstate)) {
            Logger.debug("playState:PLAYING");
            playController.playState = 0;
            playController.stateMachine.setState(playController.playState);
            playController.playButton.setImageResource(R.drawable.btn_playto_pause_selector);
            PlayController.showPlayingUi(playController);
            PlayController.startProgressUpdates(playController);
            // Once playing, the subtitle copied from the snapshot above is dropped again.
            playController.subtitlePath = null;
            playController.subtitleName = null;
            PlayController.loadPlayInfo(state);
        } else if ("pause".equals(playstate)) {
            Logger.debug("playState:PAUSE");
            playController.playState = 1;
            playController.stateMachine.setState(playController.playState);
            playController.playButton.setImageResource(R.drawable.btn_playto_paly_selector);
            PlayingMedia playObject = state.playingMedia;
            // Progress is updated only when the paused snapshot includes the media; position and
            // duration pass through unchanged.
            if (playObject != null) {
                long curposition = playObject.position;
                long length = playObject.duration;
                PlayController.updateProgress(playController, curposition, length);
            }
            PlayController.loadPlayInfo(state);
        } else if ("error".equals(playstate)) {
            Logger.debug("playState:ERROR");
            // Pending what-0 messages are dropped before the error screen is shown; the stop
            // branch does the same.
            playController.handler.removeMessages(0);
            playController.playState = 4;
            playController.stateMachine.setState(playController.playState);
            playController.loadingView.setVisibility(View.GONE);
            playController.messageText.setVisibility(View.VISIBLE);
            playController.messageText.setText(R.string.playto_play_error);
            playController.showControls(false);
            playController.playButton.setEnabled(true);
            PlayController.resetPlayUi(playController);
        } else if ("stop".equals(playstate)) {
            // a stop that follows an error keeps the error screen open
            if (playController.playState != 4) {
                // The state is set to 3 and the close event is posted before the activity finishes
                // with result code 100.
                playController.playState = 3;
                playController.stateMachine.setState(playController.playState);
                PlayController.postEvent("refresh.playto.close", null);
                Logger.debug("playState:STOP");
                if (playController.progressDialog != null) {
                    playController.progressDialog.dismiss();
                }
                playController.handler.removeMessages(0);
                playController.activity.setResult(100);
                playController.activity.finish();
            }
        }
    }
}
