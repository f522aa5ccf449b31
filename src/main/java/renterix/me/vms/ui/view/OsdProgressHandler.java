/*
 * Runs the once-a-second progress refresh for an OsdController through message 2. It holds the
 * controller through a weak reference, so queued messages do not keep it alive; if the controller
 * has been collected, messages are dropped.
 */
package renterix.me.vms.ui.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class OsdProgressHandler extends Handler {
    private final WeakReference<OsdController> ownerRef;

    public OsdProgressHandler(OsdController view) {
        this.ownerRef = new WeakReference<>(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        OsdController view = this.ownerRef.get();
        if (view != null) {
            switch (msg.what) {
                case 2:
                    long position = view.updateProgress();
                    if (!view.seeking && view.osdVisible) {
                        // Aligns the next refresh to the next whole second of playback. Example:
                        // position 12300 gives 1000 - 300 = 700 ms. While a drag is running or the
                        // bar is hidden, nothing is queued and the loop ends.
                        sendMessageDelayed(obtainMessage(2), 1000L - position % 1000L);
                        view.updatePlayButton();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
