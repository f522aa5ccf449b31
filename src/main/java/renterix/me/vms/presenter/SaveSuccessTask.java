/*
 * Posted by DownloadTask after the picture is written. It shows a success toast, closes the
 * dialog, re-enables download and asks the media scanner to index the new file.
 */
package renterix.me.vms.presenter;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import java.io.File;

import renterix.mgge.qjinzsdffdgsfd.R;

final class SaveSuccessTask implements Runnable {
  final DownloadTask task;
  final File file;

  SaveSuccessTask(DownloadTask task, File file) {
    super();
    this.task = task;
    this.file = file;
  }

  @Override
  public final void run() {
    Toast
        .makeText(task.owner.activity,
            task.owner.activity.getString(R.string.save_picture_succes),
            Toast.LENGTH_SHORT).show();
    task.dialog.dismiss();
    task.owner.setDownloadEnabled(true);
    // Scanning adds the saved file to the media store, so gallery apps can list it without a full
    // rescan.
    MediaScannerConnection.scanFile(task.owner.activity,
        new String[] { file.getAbsolutePath() }, null, null);
  }
}
