/*
 * Receives Umeng download callbacks for the cloud variant and mirrors them on the presenter's
 * views. Each progress tick marks the upgrade as running and switches to the downloading status.
 * When an update response is held, it also shows the app name with the new version, the update log
 * and the percentage. The end callback either shows the failure with retry or closes the activity.
 */
package renterix.me.vms.presenter;

import android.view.View;

import com.umeng.update.UmengDownloadListener;

import renterix.mgge.qjinzsdffdgsfd.R;

final class DownloadListener implements UmengDownloadListener {
    final ServerUpgradePresenter presenter;

    DownloadListener(ServerUpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void OnDownloadUpdate(int progress) {
        presenter.upgradeDone = false;
        presenter.showStatus(R.string.is_download_and_install_updates, false);
        presenter.statusText.setText("");
        presenter.updateButton.setVisibility(View.GONE);


        // Without an update response nothing about the new version is known, so only the status
        // line and buttons change.
        if (presenter.updateResponse != null) {
            String version = presenter.updateResponse.version;
            String appName = presenter.activity.getResources().getString(
                    R.string.app_name);
            presenter.versionText.setText(appName + version);
            presenter.versionText.setVisibility(View.VISIBLE);
            presenter.messageText.setText(presenter.updateResponse.updateLog);
            presenter.serverProgress.setProgress(progress);
        }
    }

    @Override
    public void OnDownloadStart() {

    }

    @Override
    public void OnDownloadEnd(int result, String file) {
        // Result codes other than 0 and 1 fall through and change nothing.
        switch (result) {
            case 0: // Download failed
                presenter.upgradeDone = true;
                presenter.showStatus(R.string.downlaod_upgrade_failed, true);
                presenter.serverProgress.setProgress(0);
                break;
            case 1: // Download complete
                presenter.activity.finish();
                break;
        }
    }
}
