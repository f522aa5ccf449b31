package renterix.me.vms.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A decoder choice goes back to the player as "decode" (list position 1 is decoder type 2, the
 * second decoder entry being left out of the list).
 */
final class VideoDecodingItemClickListener implements AdapterView.OnItemClickListener {
	final VideoSettingFragment fragment;

	VideoDecodingItemClickListener(VideoSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.decodingAdapter.selectPosition(position);
		fragment.decodingAdapter.notifyDataSetChanged();
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("decode", position == 1 ? 2 : position));
			activity.finish();
		}
	}
}
