/*
 * Starts MediaScanService when run, with the "action.video" action, a true "videotag" extra and,
 * under "action.entry", a new ArrayList copied from the activity's scannedPaths, so later changes
 * to that collection do not reach the intent.
 */
package renterix.me.vms.ui.activity;

import android.content.Intent;

import java.util.ArrayList;

import renterix.me.vms.local.MediaScanService;

final class ScanStarter implements Runnable {
    final SplashActivity activity;

    ScanStarter(SplashActivity act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        Intent i = new Intent(activity, MediaScanService.class);
        i.setAction("action.video");
        i.putExtra("videotag", true);
        i.putStringArrayListExtra("action.entry", new ArrayList<>(activity.scannedPaths));
        activity.startService(i);
    }
}
