/*
 * Runs when the delete confirmation is accepted. It shows a wait dialog that cannot be cancelled,
 * then either clears all history or deletes only the selected records, depending on how many rows
 * are selected. The reply callbacks dismiss that dialog.
 */
package renterix.me.vms.presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import renterix.me.vms.dialog.ConfirmCallback;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.mgge.qjinzsdffdgsfd.R;

final class ClearHistoryConfirmCallback implements ConfirmCallback {
    final PlayHistoryController controller;

    ClearHistoryConfirmCallback(PlayHistoryController controller) {
        this.controller = controller;
    }

    @Override
    public final void onConfirm() {
        String msg = controller.activity.getResources().getString(R.string.waiting);
        controller.waitDialog = new LoadingDialog(controller.activity, msg);
        controller.waitDialog.setCanceledOnTouchOutside(false);
        controller.waitDialog.setCancelable(false);
        controller.waitDialog.show();

        List<Integer> selectedIds = controller.historyAdapter.getSelectedIds();
        Map<Integer, Integer> positionMap = controller.historyAdapter.getSelectedPositions();
        // Example: with 5 rows and all 5 selected, one clear-all request is sent; with 2 of 5
        // selected, only those ids are deleted.
        if (selectedIds.size() == controller.historyAdapter.getCount()) {
            controller.dataRequester.clearHistoryRecords(new ClearAllHistoryCallback(this));
        } else {
            List sourceList = controller.historyAdapter.getItems();
            // A snapshot of the items is taken now, so that positions recorded at selection time
            // still match after rows are removed from the live list.
            final List copyList = new ArrayList();
            copyList.addAll(sourceList);
            controller.dataRequester.deleteHistoryRecords(new ClearSelectedHistoryCallback(this, selectedIds,
                    positionMap, sourceList, copyList), selectedIds);
        }
    }
}
