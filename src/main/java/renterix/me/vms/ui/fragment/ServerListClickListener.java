/*
 * Handles clicks on the server list's right title view: it stores app_check_mode as 1 through
 * PrefsHelper, opens MainActivity with first_start set to true, and finishes the host activity.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.view.View;

import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.ui.activity.MainActivity;

final class ServerListClickListener implements View.OnClickListener {

    final ServerListFragment fragment;

    ServerListClickListener(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The preference is written before MainActivity starts, so the new activity can already
        // read the value 1.
        PrefsHelper.putInt("app_check_mode", 1);
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), MainActivity.class);
        intent.putExtra("first_start", true);
        fragment.getActivity().startActivity(intent);
        // Finishing the host removes the server list from the back stack.
        fragment.getActivity().finish();
    }
}
