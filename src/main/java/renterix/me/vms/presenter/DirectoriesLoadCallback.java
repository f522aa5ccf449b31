/*
 * Receives the directory list fetched by LocalVideoFragment.loadDirectories. It hides the loading
 * view, hands the list to the adapter and re-attaches the adapter to the list view. It then shows
 * the content, or the empty prompt for a null or empty result.
 */
package renterix.me.vms.presenter;

import android.view.View;

import java.util.List;

import renterix.me.data.model.DirectoryItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.local.ScanStatus;
import renterix.mgge.qjinzsdffdgsfd.R;

final class DirectoriesLoadCallback extends ResultCallback<List<DirectoryItem>> {

    final LocalVideoFragment owner;

    DirectoriesLoadCallback(LocalVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        Logger.info(LocalVideoFragment.TAG + "getDirectories" + this.result);
        if (owner.loadingView != null) {
            owner.loadingView.setVisibility(View.GONE);
        }
        owner.adapter.setItems(result, false);
        this.owner.listView.setAdapter(this.owner.adapter);
        if (result == null || result.size() == 0) {
            // While ScanStatus.state is 1 the empty prompt is held back, so the list view stays as
            // it is.
            if (ScanStatus.state != 1) {
                owner.showPrompt(owner.activity.getString(R.string.empty_video_source_list), R.drawable.is_null_video_img);
            }
        } else {
            owner.showContent();
        }
    }
}
