/*
 * Applies a listing requested by MediaPathBrowser.loadDirectory to the browser's list. It clears
 * the busy state and shows an error toast when nothing came back. It also adds the back row below
 * the root, strips smb credentials from display names and hands the items to the adapter.
 */
package renterix.me.vms.presenter;

import java.util.ArrayList;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.model.DirectoryListing;
import renterix.me.vms.lib.model.FileItemWrapper;
import renterix.mgge.qjinzsdffdgsfd.R;

final class DirectoryCallback extends ResultCallback<DirectoryListing> {
  final MediaPathBrowser owner;

  DirectoryCallback(MediaPathBrowser activity) {
    this.owner = activity;
  }

  @Override
  public final void run() {
    owner.hideLoading();
    owner.loading = false;
    if (owner.pathAdapter != null) {
      ArrayList<FileItemWrapper> fileItems = null;
      if ((this.result == null)
          || (this.result.items == null))
        owner.showToast(R.string.prompt_getinfo_fail);
      else {
        fileItems = new ArrayList<FileItemWrapper>(this.result.items);
      }
      if (fileItems == null) {
        return;
      }
      // Below the root a back row is added once; the adapter is detached first because older
      // ListView versions refuse addHeaderView after an adapter is set.
      if ((!owner.currentPath.equals("")) && (!owner.currentPath.equals("/"))
          && (owner.pathList.getHeaderViewsCount() == 0)) {
        owner.pathList.setAdapter(null);
        owner.pathList.addHeaderView(owner.headerView);
      }
      for (FileItemWrapper path : fileItems) {
        String p = path.getName();
        if ((p.startsWith("smb://")) && (p.contains("@"))) {
          int index = p.indexOf("@");
          String auth = p.substring("smb://"
              .length(), index + 1);
          p = p.replace(auth, "");
        }
        path.setName(p);
      }
      owner.pathList.setAdapter(owner.pathAdapter);
      owner.pathAdapter.setItems(fileItems, true);
    }
  }
}
