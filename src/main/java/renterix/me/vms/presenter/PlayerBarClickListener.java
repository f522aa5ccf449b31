/*
 * Handles the buttons on the player's top bar. The screen-size button locks or unlocks the player
 * controls, depending on the controller's screenMode. The back button stops playback and closes
 * the activity. The settings button opens VideoSettingDialog for a result, passing in the current
 * playback state. Any other view id is ignored.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.VideoSettingDialog;
import renterix.me.vms.common.BusEvent;
import renterix.mgge.qjinzsdffdgsfd.R;

final class PlayerBarClickListener implements View.OnClickListener {
    final VideoPlayController controller;

    PlayerBarClickListener(VideoPlayController playController) {
        this.controller = playController;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.videocontrollerplayerbar_screensize_id) {
            // Mode 1 locks the screen: the controls and panels are hidden, touches on the video
            // view are disabled, and only the lock icon stays visible.
            if (this.controller.screenMode == 1) {
                this.controller.playerController.hide();
                this.controller.playerController.hidePanels();
                this.controller.videoView.setEnabled(false);
                PlayerControlBar.setLocked(true);
                this.controller.playerController.lockIcon.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(this.controller.hostActivity, "lock_play_interface");
                // Message 8 goes to the control bar's own handler one second after locking.
                this.controller.playerController.handler.sendEmptyMessageDelayed(8, 1000);
            } else {
                // Any other mode shows the controls, posts an orientation event with value 6, and
                // clears the shared lock flag.
                this.controller.playerController.show(true);
                VideoPlayController.postEvent("movieview_orientation", Integer.valueOf(6));
                PlayerControlBar.setLocked(false);
            }
        } else if (view.getId() == R.id.left_back) {
            // Pending message 9 is removed before stopping playback so the one-second caching poll
            // in PlayerHandler doesn't run against a stopped view.
            controller.playerHandler.removeMessages(9);
            controller.videoView.stopPlayback();
            controller.hostActivity.finish();
            // The history refresh event is posted after finish() so the play history list reloads
            // with this session's progress.
            VMSApp.getInstance().postEvent(new BusEvent("refresh.play.history.load.data", null));
        } else if (view.getId() == R.id.title_button_setting) {
            MobclickAgent.onEvent(controller.hostActivity, "play_settings_button_click");
            if (controller.playerController != null) {
                controller.playerController.hide();
            }
            int decoderMode = controller.videoView.getDecoderMode();
            String qualitys = controller.corePlayer.getResolutionMode();
            Intent intent = new Intent(controller.hostActivity,
                    VideoSettingDialog.class);
            int screenSize = controller.videoView.getScreenSize();
            int bitrate = controller.videoView.getBitrate();
            String resolution = controller.videoView.getResolution();
            intent.putExtra("VideoResolution", controller.corePlayer.playUrl);
            // In "auto" quality mode the bitrate comes from the video view as a number turned into
            // a string; otherwise the player's configured bitrate string is sent.
            intent.putExtra("bitrate",
                    "auto".equals(qualitys) ? String.valueOf(bitrate)
                            : controller.corePlayer.getBitrate());
            intent.putExtra("resolution", resolution);
            intent.putExtra("decode", decoderMode);
            intent.putExtra("qualitys", qualitys);
            intent.putExtra("isAirplay", false);
            intent.putExtra("videoSize", screenSize);
            intent.putExtra("type", controller.playType);
            // Request code 0 identifies this dialog's result when it returns to the host activity.
            controller.hostActivity.startActivityForResult(intent, 0);
        }
    }
}
