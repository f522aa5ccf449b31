/*
 * Handles the reply to deleting the selected history records. On success it removes each deleted
 * item from the shown list, clears the selection and turns off the delete action. It switches to
 * the no-history state when the list ends up empty, then posts a refresh event. On failure it
 * shows a toast, and in both cases the wait dialog is dismissed first.
 */
package renterix.me.vms.presenter;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

final class ClearSelectedHistoryCallback extends ResultCallback<Boolean> {
    final ClearHistoryConfirmCallback parent;
    final List selectedIds;
    /**
     * Maps each selected id to that item's position in copyList.
     */
    final Map positionMap;
    final List sourceList;
    final List copyList;

    ClearSelectedHistoryCallback(ClearHistoryConfirmCallback clearHistoryConfirmCallback, List selectedIds,
            Map positionMap, List sourceList, List copyList) {
        this.parent = clearHistoryConfirmCallback;
        this.selectedIds = selectedIds;
        this.positionMap = positionMap;
        this.sourceList = sourceList;
        this.copyList = copyList;
    }

    @Override
    public final void run() {
        parent.controller.dismissWaitDialog();
        if (result.booleanValue()) {
            // positions point into the copy taken before deleting, so removal goes by item
            Iterator<Integer> iterator = selectedIds.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Integer next = iterator.next();
                    // Example: items A, B and C, with A at position 0 and C at position 2
                    // selected. Removing index 0 and then index 2 from the live list would fail
                    // once it shrinks to B, C; looking each item up in the copy removes A and then
                    // C.
                    int pos = (Integer) positionMap.get(next);
                    positionMap.remove(next);
                    sourceList.remove(copyList.get(pos));
                } else {
                    break;
                }
            }
            // Each id's entry is also removed from positionMap as it is used, so both selection
            // collections end up empty.
            selectedIds.clear();
            parent.controller.historyAdapter.setDeleteEnabled(false);
            // An empty list after removal gets the same no-history state as a clear-all.
            if (sourceList.size() == 0) {
                parent.controller.historyList.setVisibility(View.GONE);
                parent.controller.emptyLayout.setVisibility(View.VISIBLE);
                parent.controller.editButton.setImageResource(R.drawable.icon_edit_grayed);
                parent.controller.editButton.setEnabled(false);
                Bitmap bitmap = BitmapUtils.decodeResource(parent.controller.activity,
                        R.drawable.play_history_no_history_icon);
                parent.controller.emptyImage.setImageBitmap(bitmap);
                parent.controller.bottomBar.setVisibility(View.GONE);
                parent.controller.historyAdapter.setEditMode(0);
            }
            parent.controller.historyAdapter.notifyDataSetChanged();
            BusEvent event = new BusEvent("refresh.play.history.load.data", null);
            VMSApp.getInstance().postEvent(event);
        } else {
            parent.controller.showToast(R.string.clear_history_failed);
        }
    }
}
