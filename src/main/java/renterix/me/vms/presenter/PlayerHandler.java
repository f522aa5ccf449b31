/*
 * Drives two self-repeating one-second polls for the video controller, keyed by message codes 5
 * and 9. The controller is held through a WeakReference. If it has been collected, a message does
 * nothing and is not rescheduled, so the loop ends.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import renterix.mgge.qjinzsdffdgsfd.R;

final class PlayerHandler extends Handler {
    WeakReference<VideoPlayController> controllerRef = null;

    public PlayerHandler(VideoPlayController controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public final void handleMessage(Message message) {
        // A collected controller makes both cases fall through to break without rescheduling.
        super.handleMessage(message);
        VideoPlayController controller = controllerRef.get();
        switch (message.what) {
            case 5:
                if (controller != null) {
                    int percentage = controller.videoView.getPercentage();
                    boolean caching = controller.videoView.isCaching();
                    // Loading stops being shown once buffering reaches 100% or caching has
                    // stopped; queued copies of message 5 are dropped first.
                    if (percentage >= 100 || !caching) {
                        removeMessages(5);
                        controller.hideLoading();
                    }
                    // A full buffer with a stopped video resumes playback and ends the message 5
                    // loop, because break skips the reschedule.
                    if (percentage >= 100 && !controller.videoView.isPlaying()) {
                        controller.videoView.resume();
                        break;
                    }
                    // A negative percentage is treated as still loading, so the indicator is shown
                    // again.
                    if (percentage < 0) {
                        controller.hostActivity.getResources().getString(R.string.loading);
                        controller.showLoading();
                    }
                    sendEmptyMessageDelayed(5, 1000L);
                    break;
                }
                break;
            case 9:
                if (controller != null) {
                    // Message 9 reschedules itself on every pass while the controller lives. It
                    // reports caching start only when not paused, and on caching end it also stops
                    // the message 5 poll and hides loading.
                    if (controller.videoView.isCaching()) {
                        if (!controller.paused) {
                            controller.onCachingStarted();
                        }
                    } else {
                        controller.onCachingFinished();
                        removeMessages(5);
                        controller.hideLoading();
                    }
                    sendEmptyMessageDelayed(9, 1000L);
                    break;
                }
                break;
        }
    }
}
