/*
 * Handles a tap on a quality row. The row index is the quality code: it is saved to the
 * preferences, marked selected in the adapter, and returned to the calling activity as result code
 * 2, after which the activity closes.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the picked quality code (the row index) and hands it back to the settings screen as
 * result 2 under code_value_key.
 */
final class QualityItemClickListener implements AdapterView.OnItemClickListener {
	final CodeChooseFragment fragment;

	QualityItemClickListener(CodeChooseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.qualityAdapter.selectPosition(position);
		fragment.qualityAdapter.notifyDataSetChanged();
		// commit() writes synchronously, so the stored code is on disk before finish() tears the
		// screen down.
		fragment.preferences.edit().putInt("vms_image_quality_code", position).commit();
		Intent data = new Intent();
		data.putExtra("code_value_key", position);
		// The result has to be set before finish(), because that is the point where the activity
		// passes it back to its caller.
		fragment.getActivity().setResult(2, data);
		fragment.getActivity().finish();
	}
}
