/*
 * Ends the browser's loading state once an add step finishes, and closes the browser only when the
 * result is true.
 */
package renterix.me.vms.presenter;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.async.task.ResultCallback;

class CloseAfterAddCallback extends ResultCallback<Boolean> {
    final MediaPathBrowser browser;

    /*package*/ CloseAfterAddCallback(MediaPathBrowser paramMediaPathBrowser) {
        browser = paramMediaPathBrowser;
    }

    @Override
    public void run() {
        MediaPathBrowser.stopLoading(browser);
        // A null or false result leaves the browser open with loading stopped.
        if ((this.result != null) && (this.result.booleanValue())) {
            // Select mode goes back to the media library, asks it to refresh and clears the app's
            // keywords; otherwise it returns to main.
            if (browser.selectMode) {
                renterix.me.vms.presenter.MediaPathBrowser.postEvent("close_activity_to_media_library", null);
                renterix.me.vms.presenter.MediaPathBrowser.postEvent("add_media_library_over_refresh_data", null);
                VMSApp.getInstance().keywords.clear();
            } else {
                renterix.me.vms.presenter.MediaPathBrowser.postEvent("close_activity_to_main", null);
            }
            browser.activity.finish();
        }
    }
}
