/*
 * Opens FragmentManagerActivity with a new ChooseMediaSourcePathFragment, passing the library id
 * and a from flag, then finishes the current activity. The whole path list is therefore rebuilt in
 * the new screen.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.view.View;

import renterix.me.vms.ui.activity.FragmentManagerActivity;

/**
 * The add button of the chosen-paths list: browses for one more folder, which is put in front of
 * the chosen ones before this list opens again.
 */
final class AddPathClickListener implements View.OnClickListener {
	final ChooseMediaSourcePathFragment fragment;

	AddPathClickListener(ChooseMediaSourcePathFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), FragmentManagerActivity.class);
		// The host picks the fragment by this class name, so these extra keys must match the ones
		// the receiving side reads.
		intent.putExtra("fragment_name", ChooseMediaSourcePathFragment.class.getName());
		intent.putExtra("intent_key_from", true);
		intent.putExtra("intent_key_library_id", fragment.libraryId);
		fragment.getActivity().startActivity(intent);
		// Called after startActivity, so the current screen closes instead of staying under the
		// new one; the fragment must still be attached, since getActivity is used three times.
		fragment.getActivity().finish();
	}
}
