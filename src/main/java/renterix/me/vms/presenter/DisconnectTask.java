/*
 * On the UI thread, after a connection error with code 0, hides the connecting view and shows the
 * disconnect message in the device-name label.
 */
package renterix.me.vms.presenter;

import android.view.View;

import renterix.mgge.qjinzsdffdgsfd.R;

final class DisconnectTask implements Runnable {
    final MovieBarController controller;

    DisconnectTask(MovieBarController presenter) {
        controller = presenter;
    }

    @Override
    public final void run() {
        controller.connectingView.setVisibility(View.GONE);
        controller.deviceNameText.setVisibility(View.VISIBLE);
        controller.deviceNameText.setText(R.string.prompt_toast_disconnect_server);
    }
}
