/*
 * Handles the reply to modifyType and always dismisses the loading dialog first. For "video", a
 * null result means the change is done: it posts "modify_success_refresh_data" with the old and
 * new types and finishes the activity. For the other types, a non-null ScraperDetail opens the
 * scrape list screen for a result, with both types and the file id. A non-null result for "video",
 * or a null result for the other types, only dismisses the dialog.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.ScrapeListFragment;

final class ScrapeResultTask extends ResultCallback<VideoModel.ScraperDetail> {
    final ModifyTypeController controller;

    ScrapeResultTask(ModifyTypeController presenter) {
        controller = presenter;
    }

    @Override
    public final void run() {
        controller.dismissLoading();
        if ("video".equals(controller.selectedType)) {
            if (result == null) {
                Bundle data = new Bundle();
                data.putString("type", controller.originalType);
                data.putString("newtype",
                        controller.selectedType);
                ModifyTypeController.postEvent("modify_success_refresh_data", data);
                controller.activity.finish();
            }
        } else if (result != null) {
            // The scraper detail is passed through the application object rather than the intent.
            VMSApp.getInstance().scraperDetail = result;
            Intent intent = new Intent(controller.activity, FragmentManagerActivity.class);
            intent.putExtra("fragment_name", ScrapeListFragment.class
                    .getName());
            intent.putExtra("newtype",
                    controller.selectedType);
            intent.putExtra("type",
                    controller.originalType);
            intent.putExtra("idFile", controller.fileId);
            // Request code 0 is returned to this activity's onActivityResult.
            controller.activity.startActivityForResult(intent, 0);
        }
    }

}
