/*
 * Applies one page of history records to PlayHistoryController. It clears the request flag and
 * copies the reply's end offset and total into pageIndex and pageSize. It then either shows the
 * no-history state or puts the records in the adapter, replacing the rows for a page that starts
 * at 0 and appending otherwise. The footer and adapter are attached on the first filled page, and
 * the footer is removed once the end is reached.
 */
package renterix.me.vms.presenter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import jsonrpc.api.model.HistoryRecordPage;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

final class PlayHistoryLoadCallback extends ResultCallback<HistoryRecordPage> {
    final PlayHistoryController controller;
    PlayHistoryLoadCallback(PlayHistoryController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.requesting = false;
        if (controller.loadingView != null) {
            controller.loadingView.setVisibility(View.GONE);
        }
        if (result != null) {
            // A null reply keeps the old offsets, and the check below still treats it as empty.
            controller.pageIndex = result.end;
            controller.pageSize = result.total;
        }
        // A fresh load or reload clears the old rows; only a load-more keeps them. The flag is
        // then reset for the next request.
        if (!controller.loadingMore) {
            controller.historyAdapter.clear();
        }
        controller.loadingMore = false;
        Logger.debug("endSize" + controller.pageIndex + "totalSize" + controller.pageSize);
        // A zero total, a zero end offset, a missing reply or an empty record list each count as
        // no history.
        if (controller.pageSize == 0 || controller.pageIndex == 0 || result == null || result.records == null
                || result.records.size() == 0) {
            controller.historyList.setVisibility(View.GONE);
            controller.emptyLayout.setVisibility(View.VISIBLE);
            controller.editButton.setImageResource(R.drawable.icon_edit_grayed);
            controller.editButton.setEnabled(false);
            Bitmap bitmap = BitmapUtils.decodeResource(controller.activity, R.drawable.play_history_no_history_icon);
            controller.emptyImage.setImageBitmap(bitmap);
        } else if (result != null && result.records != null && result.records.size() > 0) {
            controller.historyList.setVisibility(View.VISIBLE);
            controller.emptyLayout.setVisibility(View.GONE);
            controller.editButton.setImageResource(R.drawable.playhistory_edit_selector);
            controller.editButton.setEnabled(true);
            // A page starting at 0 replaces the rows, which also covers a reload that follows a
            // load-more.
            if (result.start == 0) {
                controller.historyAdapter.setItems(result.records, false);
            } else {
                controller.historyAdapter.addItems(result.records);
            }
            // The footer and adapter are attached only while getItemAdapter() returns null, so this happens
            // once per list.
            if (controller.historyList.getItemAdapter() == null) {
                controller.historyList.addFooterView(controller.footView);
                controller.historyList.setAdapter(controller.historyAdapter);
            }
            Log.i("AbstractController", "mAdapter" + controller.historyAdapter.getItems().size());
            // With recordsPerRequest at 60, a page from 120 that ends at 150 gives 30, less than 60, so
            // the end is reached and the footer removed.
            int start = result.start;
            // everything loaded, or the last page came back short
            if (controller.historyAdapter.getItems().size() == controller.pageSize
                    || controller.pageIndex - start < controller.recordsPerRequest) {
                // Example: with a total of 200, a first page from 0 to 60 leaves 60 items (not
                // 200) and a full 60-record page. The footer therefore stays, and checkLoadMore
                // may later fetch from 60.
                controller.reachedEnd = true;
                controller.historyList.removeFooterView(controller.footView);
            }
        }
    }
}
