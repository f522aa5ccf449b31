/*
 * Repeats a progress request about once a second for as long as what-0 messages keep arriving. The
 * controller is held through a WeakReference, so queued messages do not keep it alive. The loop
 * ends when removeMessages(0) drops the pending tick or the controller has been collected.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ProgressHandler extends Handler {
    private final WeakReference<MovieBarController> controllerRef;

    public ProgressHandler(MovieBarController controller) {
        controllerRef = new WeakReference<>(controller);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This can be null after the controller is collected. Then nothing is requested or
        // rescheduled.
        MovieBarController controller = controllerRef.get();
        switch (msg.what) {
            case 0:
                // Poll the progress once a second
                if (controller != null) {
                    controller.player.requestProgress();
                    controller.pollHandler.sendEmptyMessageDelayed(0, 1000L);
                }
                break;
        }
    }

}
