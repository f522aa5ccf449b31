/*
 * Click handler for the delete button in a LocalVideoController dialog. It logs a local_delete
 * analytics event and deletes the file at path. On success it drops the item from the library, the
 * list and the adapter, then updates itemCount and shows the empty-folder prompt when nothing is
 * left. The dialog is dismissed whether or not the delete worked.
 */
package renterix.me.vms.presenter;

import android.app.Dialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import renterix.me.data.model.VideoItem;
import renterix.me.vms.lib.util.FileUtils;
import renterix.mgge.qjinzsdffdgsfd.R;

final class DeleteClickListener implements View.OnClickListener {

    final String path;
    final Dialog dialog;
    final List directories;
    final VideoItem directory;
    final LocalVideoController owner;

    DeleteClickListener(LocalVideoController controller, String string,
            List picturefolders, VideoItem picturefolder, Dialog dialog) {
        owner = controller;
        path = string;
        directories = picturefolders;
        directory = picturefolder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(owner.activity, "local_delete");
        // A false return from FileUtils.deleteFile leaves the library, list and count untouched
        // and only shows the delete_fail toast.
        if (FileUtils.deleteFile(path)) {
            owner.deleteFromLibrary(path);
            directories.remove(directory);
            owner.adapter.notifyDataSetChanged();

            if (directories == null) {
                owner.itemCount = 0;
            } else {
                owner.itemCount = directories.size();
            }

            if ((directories == null) || (directories.size() == 0)) {
                owner.showPrompt(owner.activity
                        .getString(R.string.empty_folder_video_source),
                        R.drawable.is_null_video_img);
            }
        } else {
            owner.showToast(R.string.delete_fail);
        }
        dialog.dismiss();
    }

}
