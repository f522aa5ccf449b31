/*
 * A tap starts FragmentManagerActivity hosting ManageDownSubFragment in its subtitle mode, with
 * request code 0, so the chosen subtitle returns as an activity result to the activity holding the
 * view.
 */
package renterix.me.vms.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.ManageDownSubFragment;

/**
 * The network-subtitle entry: opens the downloaded subtitles (ManageDownSubFragment) over the
 * settings dialog, whose result comes back to the dialog.
 */
final class NetworkSubtitleClickListener implements View.OnClickListener {
    final SubtitleSettingPanel owner;

    NetworkSubtitleClickListener(SubtitleSettingPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        // The fragment is named by class name and its mode passed under "type"; the view's context
        // must be an Activity for the cast that starts it.
        Intent intent = new Intent(view.getContext(), FragmentManagerActivity.class);
        intent.putExtra(FragmentManagerActivity.EXTRA_FRAGMENT_NAME, ManageDownSubFragment.class.getName());
        intent.putExtra("type", ManageDownSubFragment.TYPE_SUBTITLE);
        ((Activity) view.getContext()).startActivityForResult(intent, 0);
    }
}
