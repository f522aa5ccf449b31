/*
 * Receives the loaded encrypted videos, binds them to the fragment's adapter and list view, and
 * then shows either the empty prompt or the content.
 */
package renterix.me.vms.presenter;

import java.util.List;

import renterix.me.data.model.VideoItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

final class EncryptedListCallback extends ResultCallback<List<VideoItem>> {

	EncryptedListCallback(EncryptedVideoFragment owner) {
		fragment = owner;
	}

	@Override
	public void run() {
		fragment.adapter.setItems(result, false);
		fragment.listView.setAdapter(fragment.adapter);
		fragment.adapter.setListView(fragment.listView);
		// originalCount is the baseline that finishIfChanged compares against; a null result
		// counts as zero.
		fragment.originalCount = (result == null) ? 0 : result.size();
		if (result == null || result.size() == 0) {
			fragment.showPrompt(fragment.activity.getString(R.string.no_encryption_video), R.drawable.is_null_video_img);
		} else {
			fragment.showContent();
		}
	}

	final EncryptedVideoFragment fragment;
}
