package renterix.me.vms.presenter;

import android.content.Intent;
import android.text.TextUtils;

import jsonrpc.api.call.model.ChannelsModel.FileItem;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Handles the play URL result for one non-directory item. A non-empty URL is played; a null or
 * empty one shows the failure toast.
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
            // Plays the add-on's stream on the phone as a direct source (type 7).
            Intent intent = new Intent(owner.activity, VideoPlayActivity.class);
            intent.putExtra("video.selvevel.play.file", result);
            intent.putExtra("video.play.name", item.label);
            intent.putExtra("video.play.type", 7);
            owner.activity.startActivity(intent);
        } else {
            owner.showToast(R.string.load_addon_play_url_failed);
        }
    }
}
