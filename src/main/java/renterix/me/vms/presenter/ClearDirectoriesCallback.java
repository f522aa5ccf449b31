/*
 * Runs after the scanner clears the stored directory list: it shows the empty-source prompt and
 * empties the fragment's adapter, skipping the adapter when it is null.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class ClearDirectoriesCallback extends ResultCallback<Boolean> {
    final LocalVideoFragment owner;

    ClearDirectoriesCallback(LocalVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        super.run();
        owner.showPrompt(owner.activity.getString(R.string.empty_video_source_list), R.drawable.is_null_video_img);
        if (owner.adapter != null) {
            owner.adapter.clear();
        }
    }
}
