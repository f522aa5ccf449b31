/*
 * Receives the directories found by the fragment's scan. A null or empty list shows the
 * empty-source prompt and hides the loading view. A non-empty list goes to showDirectories with
 * rescan true, which starts MediaScanService on those paths when the card is mounted.
 */
package renterix.me.vms.presenter;

import android.view.View;

import java.util.List;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class ScanResultCallback extends ResultCallback<List<String>> {

    final LocalVideoFragment owner;

    ScanResultCallback(LocalVideoFragment paramLocalVideoFragment) {
        owner = paramLocalVideoFragment;
    }

    @Override
    public final void run() {
        if ((this.result == null) || (this.result.size() <= 0)) {
            owner.showPrompt(
                    owner.activity.getString(R.string.empty_video_source_list),
                    R.drawable.is_null_video_img);
            if (owner.loadingView != null) {
                owner.loadingView.setVisibility(View.GONE);
            }
        } else {
            owner.showDirectories(this.result, true);
        }
    }
}
