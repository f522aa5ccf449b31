/*
 * Routes a click in a playlist entry's popup to download or play-to for the stored position,
 * through PlaylistActionListener. It then closes the controller's popup dialog.
 */
package renterix.me.vms.presenter;

import android.view.View;

import renterix.mgge.qjinzsdffdgsfd.R;

final class DownloadOptionClickListener
        implements View.OnClickListener {
    final int position;
    final PlaylistActionListener listener;

    DownloadOptionClickListener(PlaylistActionListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.btn_download:
                listener.onDownload(this.position);
                break;
            case R.id.btn_playto:
                listener.onPlayTo(this.position);
                break;
            default:
                break;
        }
        // This runs after the switch for every view id, including unknown ones, so any click
        // closes the popup.
        this.listener.controller.serverDialog.dismiss();
    }
}
