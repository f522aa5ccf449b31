/*
 * A Handler that, on message 0, dismisses the prompt window if it is still showing.
 */
package renterix.me.vms.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * The auto-hide timer of DownloadPromptWindow: message 0 dismisses the window.
 */
final class DownloadListener extends Handler {
	final DownloadPromptWindow window;

	DownloadListener(DownloadPromptWindow window) {
		this.window = window;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The isShowing check makes a late message harmless when the window was already closed by
		// other means.
		if (msg.what == 0 && window.isShowing()) {
			window.dismiss();
		}
	}
}
