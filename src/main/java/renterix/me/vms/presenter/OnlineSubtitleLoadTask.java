/*
 * Runs when the online subtitle list request completes. It clears the controller's loading flag
 * and stores the result list on the controller reached through the owning callback. It then posts
 * a bus event so views showing the download list refresh.
 */
package renterix.me.vms.presenter;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.common.BusEvent;

final class OnlineSubtitleLoadTask extends ResultCallback<List<VidOnMeMode.OnlineSubtitleList>> {
    final OnlineSubtitleCallback owner;

    OnlineSubtitleLoadTask(OnlineSubtitleCallback callback) {
        super();
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.controller.loadingOnlineSubtitle = false;
        this.owner.controller.onlineSubtitles = (List<VidOnMeMode.OnlineSubtitleList>) this.result;
        VMSApp.getInstance().postEvent(new BusEvent("refresh.load.download.subtitle", null));
    }
}
