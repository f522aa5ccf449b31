/*
 * Runs on the UI thread for each play-state report. It maps the status string to a playState code
 * and passes that code to player.setState. It also updates the device label and the flags that
 * MovieBarController and ProgressHandler read.
 */
package renterix.me.vms.presenter;

import android.view.View;

import org.selvevel.lib.playto.PlayState;
import org.selvevel.libvdmlog.VDMLog;

import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

final class PlayStateUpdater implements Runnable {
    final PlayState state;
    final MovieBarController controller;

    PlayStateUpdater(MovieBarController presenter, PlayState playState) {
        controller = presenter;
        state = playState;
    }

    @Override
    public final void run() {
        String stateText = state.status;
        // Every status, including an unknown one, hides the connecting view and, except for a stop
        // that follows an error, shows "playto_where" with "|" replaced by the device name.
        controller.connectingView.setVisibility(View.GONE);
        controller.deviceNameText.setVisibility(View.VISIBLE);
        // Every "|" in the resource text is replaced by deviceName. For example, a text "A | B"
        // with deviceName "X" becomes "A X B".
        String deviceStr = controller.activity.getString(R.string.playto_where).replace("|",controller.deviceName);
        // The label is skipped only for a "stop" that arrives while playState is 4. In that case
        // the error text set earlier stays.
        if (!("stop".equals(stateText) && controller.playState == 4)) {
            controller.deviceNameText.setText(deviceStr);
        }
        // The mapping is prepare to 7, loading to 2, playing to 0, pause to 1, error to 4, and
        // stop to 3. An unknown status changes only the label.
        if ("prepare".equals(stateText)) {
            Logger.debug(
                    "playState:PREPARE");
            controller.playState = 7;
            controller.player.setState(controller.playState);
        } else if ("loading".equals(stateText)) {
            controller.playState = 2;
            controller.player
                    .setState(controller.playState);
            Logger.debug(
                    "playState:LOADING");
        } else if ("playing".equals(stateText)) {
            Logger.debug(
                    "playState:PLAYING");
            controller.playState = 0;
            controller.player
                    .setState(controller.playState);
        } else if ("pause".equals(stateText)) {
            Logger.debug("playState:PAUSE");
            controller.playState = 1;
            controller.player.setState(controller.playState);
        } else if ("error".equals(stateText)) {
            // Polling is cancelled, and the label then shows the play-error text instead of the
            // device text set above.
            controller.playError = true;
            Logger.debug(
                    "playState:ERROR");
            VDMLog.log(
                    "MovieBarPlayController play error");
            controller.pollHandler.removeMessages(0);
            controller.playState = 4;
            controller.player
                    .setState(controller.playState);
            controller.connectingView.setVisibility(View.GONE);
            controller.deviceNameText.setVisibility(View.VISIBLE);
            controller.deviceNameText.setText(R.string.playto_play_error);
        } else if ("stop".equals(stateText)) {
            // playError is set even for a normal stop.
            controller.playError = true;
            // A stop that follows an error keeps the error message on screen
            if (controller.playState != 4) {
                controller.playState = 3;
                controller.player
                        .setState(controller.playState);
                controller.pollHandler.removeMessages(0);
                controller.activity.finish();
                VDMLog.log(
                        "MovieBarPlayController play stop");
                Logger.debug("playState:STOP");
            }
        }
    }

}
