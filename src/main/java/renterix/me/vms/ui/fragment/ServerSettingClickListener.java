/*
 * Handles clicks on the server-setting screen's add button. It picks the presenter action from
 * fragment.serverType: 0 connects to a VMS server, 1 submits a Samba server and 2 submits an FTP
 * server. Other types, or a missing presenter, do nothing.
 */
package renterix.me.vms.ui.fragment;

import android.view.View;

final class ServerSettingClickListener implements View.OnClickListener {
    final ServerSettingFragment fragment;

    ServerSettingClickListener(ServerSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        if (fragment.presenter == null) {
            return;
        }

        // serverType is read at click time, so the action always matches the layout
        // ServerSettingFragment inflated for that type.
        switch (fragment.serverType) {
            case 0:
                fragment.presenter.connectServer();
                break;
            case 1:
                fragment.presenter.submitSmbServer();
                break;
            case 2:
                fragment.presenter.submitFtpServer();
                break;
            default:
                break;
        }
    }
}
