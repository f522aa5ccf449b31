/*
 * Posted by DownloadTask when saving fails. On the handler's thread it shows a failure toast,
 * closes the download dialog and re-enables the download button.
 */
package renterix.me.vms.presenter;

import android.widget.Toast;

import renterix.mgge.qjinzsdffdgsfd.R;

final class SaveFailureTask implements Runnable {
  final DownloadTask task;

  SaveFailureTask(DownloadTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    Toast
        .makeText(task.owner.activity,
            task.owner.activity.getString(R.string.save_picture_faile),
            Toast.LENGTH_SHORT).show();
    task.dialog.dismiss();
    task.owner.setDownloadEnabled(true);
  }
}
