/*
 * Handles one finished add request from MediaPathBrowser.addSelectedPaths. It shows a toast on
 * failure and counts completions on the browser, and the last completion starts the library scan.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class AddPathCallback extends ResultCallback<Boolean> {
  final MediaPathBrowser owner;
  final List paths;

  AddPathCallback(MediaPathBrowser mediaPathBrowser, List paths) {
    super();
    this.owner = mediaPathBrowser;
    this.paths = paths;
  }

  @Override
  public final void run() {
    if (!result.booleanValue()) {
      owner.showToast(R.string.add_media_source_failed);
    }
    // Failures count too: with three paths the scan starts after the third callback, whatever each
    // result was.
    owner.completedCount += 1;
    if (owner.completedCount == paths.size()) {
      owner.loading = false;
      owner.pathClient.startScan(new CloseAfterAddCallback(
          owner), owner.libraryId);
    }
  }
}
