/*
 * Turns the Umeng update-check status into ServerUpgradePresenter's screen state by writing its
 * fields and views directly. Status 0 with a response fills in version, log and a zeroed progress
 * bar and sets hasUpgrade. Status 1 marks the check done with no upgrade, and 2 and 3 mark it done
 * as failed.
 */
package renterix.me.vms.presenter;

import android.view.View;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Receives the Umeng check result in cloud mode. It lays out the screen the same way the
 * server_has_upgrade and server_has_no_upgrade events do.
 */
final class CloudUpgradeCheckListener implements UmengUpdateListener {
    /**
     * Its views are used without null checks, so they must be set up before a check can return.
     */
    final ServerUpgradePresenter presenter;

    CloudUpgradeCheckListener(ServerUpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Runs for every status, so the checking dialog never stays open.
        presenter.dismissUpgradeDialog();

        switch (updateStatus) {
            case 0: // has update
                // Stored before the null check. onClick needs it to install or download.
                presenter.updateResponse = updateInfo;
                if (updateInfo != null) {
                    presenter.logText.setVisibility(View.VISIBLE);
                    presenter.titleText.setVisibility(View.VISIBLE);
                    String version = updateInfo.version;
                    String appName = presenter.activity.getResources().getString(
                            R.string.app_name);
                    // App name and version are joined with no separator.
                    presenter.versionText.setText(appName + version);
                    presenter.versionText.setVisibility(View.VISIBLE);
                    presenter.messageText.setText(updateInfo.updateLog);
                    // The bar starts at 0 of 100.
                    presenter.serverProgress.setMax(100);
                    presenter.serverProgress.setProgress(0);
                    presenter.hasUpgrade = true;
                    presenter.showStatus(R.string.found_the_new_version, false);
                    // Overrides the status just set, leaving it blank while the update button
                    // shows.
                    presenter.statusText.setText("");
                    presenter.backButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1: // has no update
                // upgradeDone marks the check as finished; hasUpgrade is cleared in case an
                // earlier result set it.
                presenter.upgradeDone = true;
                presenter.hasUpgrade = false;

                presenter.logText.setVisibility(View.INVISIBLE);
                presenter.titleText.setVisibility(View.INVISIBLE);

                // showStatus gets true as its second argument for no update and for failures, and
                // false only when an update was found.
                presenter.showStatus(R.string.no_updagrade, true);
                break;
            // Statuses 2 and 3 both count as a failed check and offer retry. Any other unlisted
            // status only closes the dialog.
            case 2:
                presenter.upgradeDone = true;

                presenter.showStatus(R.string.check_upgrade_failed, true);
                break;
            case 3:
                presenter.upgradeDone = true;
                presenter.showStatus(R.string.check_upgrade_failed, true);
                break;
        }
    }
}
