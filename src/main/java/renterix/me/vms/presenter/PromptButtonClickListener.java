/*
 * Starts FragmentManagerActivity from the owner's activity and names ServerGuideFragment in the
 * "fragment_name" extra.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.view.View;

import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.ServerGuideFragment;

/**
 * The prompt's "connect" button, shown while no server is connected: opens the server guide.
 */
final class PromptButtonClickListener implements View.OnClickListener {
	private final AbstractController owner;

	PromptButtonClickListener(AbstractController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, FragmentManagerActivity.class);
		// The full class name is passed as a string, so renaming or moving the fragment changes
		// this value too.
		intent.putExtra("fragment_name", ServerGuideFragment.class.getName());
		owner.activity.startActivity(intent);
	}
}
