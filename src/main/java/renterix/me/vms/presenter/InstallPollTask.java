/*
 * Polls the server after an install until it answers or the attempt limit is reached. Each run
 * bumps the presenter's shared counter. If InstallResultCallback has already stored server info,
 * the run ends the install state. Otherwise it sends one getServerInfoV2 request, and either that
 * request's callback or the presenter's onRequestError reposts this same task.
 */
package renterix.me.vms.presenter;

import android.view.View;

import org.selvevel.libvdmlog.VDMLog;
import org.selvevel.usercenter.JNIRenterixUtils;

import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.mgge.qjinzsdffdgsfd.R;

final class InstallPollTask implements Runnable {
    final ServerUpgradePresenter presenter;

    InstallPollTask(ServerUpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {

        presenter.pollCount++;
        // Runs 1 to 99 poll, and the run that brings pollCount to 100 reports failure. Nothing
        // resets pollCount, so attempts add up across installs on one presenter.
        if (presenter.pollCount < 100) {
            Logger.debug("定时器启动 i=" + presenter.pollCount);
            // A non-null serverInfo means an earlier probe succeeded, so no new request is sent.
            if (presenter.serverInfo != null) {
                presenter.installing = false;
                presenter.dismissUpgradeDialog();
                Logger.debug("安装成功！");
                presenter.installProgressBar.setVisibility(View.GONE);
                presenter.backButton.setVisibility(View.VISIBLE);
            } else {
                // A fresh checker each run, with the presenter as listener so errors reach
                // onRequestError and reschedule.
                presenter.serverChecker = ServiceFactory.createServerChecker(presenter.activity.getApplicationContext(), presenter);
                presenter.serverChecker.setListener(presenter);
                VDMLog.log("checkServerInstall server host" + presenter.serverHost + " port" + " " + presenter.serverPort);
                JNIRenterixUtils.UserInfo info = JNIRenterixUtils.getCurrentUserInfo();
                // The current user name is passed when user info exists, otherwise null.
                presenter.serverChecker.getServerInfoV2(new InstallResultCallback(presenter, presenter.serverHost, presenter.serverPort), presenter.serverHost, presenter.serverPort, info == null ? null : info.username);
                presenter.installProgressBar.setVisibility(View.VISIBLE);
                presenter.serverProgress.setProgress(0);
            }
        } else {
            // Giving up clears installing so the dialog's cancel handling works again.
            presenter.installing = false;
            presenter.dismissUpgradeDialog();
            presenter.showStatus(R.string.install_upgrade_failed, true);
            presenter.installProgressBar.setVisibility(View.GONE);
            Logger.debug("安装失败！");
        }
    }
}
