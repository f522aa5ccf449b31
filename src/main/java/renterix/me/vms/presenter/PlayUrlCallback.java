package renterix.me.vms.presenter;

import android.text.TextUtils;

import jsonrpc.api.call.model.ChannelsModel.FileItem;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Handles the play URL result for one non-directory item. A non-empty URL leads to
 * loadSubChannelData; a null or empty one shows the failure toast.
 */
final class PlayUrlCallback extends ResultCallback<String> {

    final ChannelListFragment owner;
    final FileItem item;

    PlayUrlCallback(final ChannelListFragment owner, final FileItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(result)) {
            ChannelListFragment.loadSubChannelData();
        } else {
            owner.showToast(R.string.load_addon_play_url_failed);
        }
    }
}
