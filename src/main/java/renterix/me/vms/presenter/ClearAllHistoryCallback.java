/*
 * Handles the reply to a clear-all request started by ClearHistoryConfirmCallback, reaching the
 * history controller through that callback. It always dismisses the wait dialog first. On success
 * the list is emptied and the screen switches to its no-history state; on failure a toast is
 * shown.
 */
package renterix.me.vms.presenter;

import android.graphics.Bitmap;
import android.view.View;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

final class ClearAllHistoryCallback extends ResultCallback<Boolean> {
    final ClearHistoryConfirmCallback parent;

    ClearAllHistoryCallback(ClearHistoryConfirmCallback clearHistoryConfirmCallback) {
        this.parent = clearHistoryConfirmCallback;
    }

    @Override
    public final void run() {
        parent.controller.dismissWaitDialog();
        // On success edit mode is left and the bottom bar hidden, because no rows remain to edit.
        // A refresh event is then posted on the app bus.
        if (result.booleanValue()) {
            parent.controller.historyAdapter.clear();
            parent.controller.historyList.setVisibility(View.GONE);
            parent.controller.emptyLayout.setVisibility(View.VISIBLE);
            parent.controller.editButton.setImageResource(R.drawable.icon_edit_grayed);
            parent.controller.editButton.setEnabled(false);
            Bitmap bitmap = BitmapUtils.decodeResource(parent.controller.activity,
                    R.drawable.play_history_no_history_icon);
            parent.controller.emptyImage.setImageBitmap(bitmap);
            parent.controller.bottomBar.setVisibility(View.GONE);
            parent.controller.historyAdapter.setEditMode(0);
            BusEvent event = new BusEvent("refresh.play.history.load.data", null);
            VMSApp.getInstance().postEvent(event);
        } else {
            parent.controller.showToast(R.string.clear_history_failed);
        }
    }
}
