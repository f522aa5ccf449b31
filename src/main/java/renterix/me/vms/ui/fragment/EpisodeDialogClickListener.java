/*
 * Handles clicks in the episode action dialog. The download and play-to buttons act on the
 * position that onMore stored in selectedPosition. The dialog is dismissed after every click,
 * including ids that neither case matches.
 */
package renterix.me.vms.ui.fragment;

import android.view.View;

import renterix.mgge.qjinzsdffdgsfd.R;

final class EpisodeDialogClickListener implements View.OnClickListener {
    final EpisodeListFragment episodeFragment;

    EpisodeDialogClickListener(EpisodeListFragment episodeListFragment) {
        this.episodeFragment = episodeListFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                this.episodeFragment.onDownload(this.episodeFragment.selectedPosition);
                break;
            case R.id.btn_playto:
                this.episodeFragment.onPlayTo(this.episodeFragment.selectedPosition);
                break;
        }
        this.episodeFragment.actionDialog.dismiss();
    }
}
