/*
 * Handles a click in the decoder list. It marks the row as selected in the fragment's adapter and
 * redraws the list. If the fragment still has an activity, it returns the choice as an OK result
 * and closes that activity.
 */
package renterix.me.vms.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A decoder choice goes back to the player as "decode" as its entry's index in the decoder array:
 * entry 1 is left out of the list, so positions after 0 stand for the entry one further on.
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
			// Position 0 maps to 0, and any other position p maps to p + 1. So position 1 sends 2,
			// and position 2 sends 3.
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("decode", position == 0 ? 0 : position + 1));
			activity.finish();
		}
	}
}
