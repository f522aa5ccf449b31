/*
 * Reports the outcome of adding a media source to the browser. On a false result it stops the
 * loading state and shows a failure toast; on a true result it hands control to
 * MediaPathBrowser.onAddSucceeded.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

class AddSourceCallback extends ResultCallback<Boolean> {
    final MediaPathBrowser browser;

    /*package*/ AddSourceCallback(MediaPathBrowser paramMediaPathBrowser) {
        browser = paramMediaPathBrowser;
    }

    @Override
    public void run() {
        if (!this.result.booleanValue()) {
            MediaPathBrowser.stopLoading(browser);
            browser.showToast(R.string.add_media_source_failed);
            return;
        }
        renterix.me.vms.presenter.MediaPathBrowser.onAddSucceeded(this.browser);
    }
}
