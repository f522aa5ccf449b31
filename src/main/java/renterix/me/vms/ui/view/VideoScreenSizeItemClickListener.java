/*
 * Handles a click in the screen size list by marking and redrawing the row and applying the size
 * at once through the fragment's host. If an activity is attached, it then returns the same
 * position as an OK result and finishes.
 */
package renterix.me.vms.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A screen size choice (0 fit, 1 original, 2 16:9, 3 4:3) goes back to the player as "videoSize".
 */
final class VideoScreenSizeItemClickListener implements AdapterView.OnItemClickListener {
	final VideoSettingFragment fragment;

	VideoScreenSizeItemClickListener(VideoSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.screenSizeAdapter.selectPosition(position);
		fragment.screenSizeAdapter.notifyDataSetChanged();
		// This runs before the activity check, so the player's size changes even when no result
		// can be sent.
		fragment.host.setVideoSize(position);
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("videoSize", position));
			activity.finish();
		}
	}
}
