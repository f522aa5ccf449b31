/*
 * Handles a click in the quality list by marking and redrawing the chosen row. If the fragment is
 * still attached to an activity, it returns the raw list position as an OK result and finishes. A
 * detached fragment only updates the list.
 */
package renterix.me.vms.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A quality choice goes back to the player as "quality": the list position is the quality preset
 * code (0 auto, 1 original, 2-9 the fixed presets).
 */
final class VideoQualityItemClickListener implements AdapterView.OnItemClickListener {
	final VideoSettingFragment fragment;

	VideoQualityItemClickListener(VideoSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.qualityAdapter.selectPosition(position);
		fragment.qualityAdapter.notifyDataSetChanged();
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("quality", position));
			activity.finish();
		}
	}
}
