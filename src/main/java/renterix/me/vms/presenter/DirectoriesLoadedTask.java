/*
 * Dismisses the controller's loading dialog and binds result to its adapter. A null or empty list
 * shows the empty-folder prompt; otherwise the size is stored in itemCount and the content is
 * shown.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.data.model.VideoItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class DirectoriesLoadedTask extends ResultCallback<List<VideoItem>> {

    final LocalVideoController owner;

    DirectoriesLoadedTask(LocalVideoController controller) {
        owner = controller;
    }

    @Override
    public final void run() {
        owner.dismissLoadingDialog();
        owner.adapter.setItems(result, false);
        owner.listView.setAdapter(owner.adapter);

        if (result == null || result.size() == 0) {
            owner.showPrompt(owner.activity.getString(R.string.empty_folder_video_source), R.drawable.is_null_video_img);
        } else {
            owner.itemCount = result.size();
            owner.showContent();
        }
    }
}
