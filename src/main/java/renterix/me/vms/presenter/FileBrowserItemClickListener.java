/*
 * Handles taps in the file browser list. A header row, when present, goes up one directory. A
 * tapped file whose filtered listing has entries is entered: the current path and scroll position
 * are pushed onto the browser's stacks, both are reset, and the list reloads. Otherwise a toast
 * explains why the file can't be entered.
 */
package renterix.me.vms.presenter;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import renterix.mgge.qjinzsdffdgsfd.R;

final class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {
    final FileBrowserFragment fileBrowser;

    FileBrowserItemClickListener(FileBrowserFragment browser) {
        this.fileBrowser = browser;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row leads back to the parent directory
        if (fileBrowser.listView.getHeaderViewsCount() > 0 && position == 0) {
            fileBrowser.navigateUp();
            return;
        }
        // A header row shifts adapter indexes by one, so list position 1 maps to adapter item 0.
        File file = (File) fileBrowser.adapter.getItem(fileBrowser.listView.getHeaderViewsCount() > 0 ? position - 1 : position);
        // listFiles returns null for a non-directory or on an I/O error, and null is handled like
        // an empty listing.
        File[] children = file.listFiles(new ExtensionFileFilter(fileBrowser));
        if (children != null && children.length > 0) {
            // Both stacks are pushed at the head together, so each saved path stays paired with
            // its saved position.
            fileBrowser.pathStack.addFirst(fileBrowser.currentPath);
            fileBrowser.positionStack.addFirst(fileBrowser.currentPosition);
            fileBrowser.resetCurrentPath();
            fileBrowser.resetCurrentPosition();
            fileBrowser.setCurrentDirectory(file);
            fileBrowser.refreshList(false);
        } else if (!file.exists() || !file.canExecute()) {
            fileBrowser.showToast(R.string.no_ext_sd);
        } else {
            fileBrowser.showToast(R.string.no_child_directory);
        }
    }
}
