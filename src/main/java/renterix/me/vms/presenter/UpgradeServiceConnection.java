/*
 * Connects the binding of UpgradeServerService to the presenter. On connect it records the bound
 * state, takes the service from the binder and starts the upgrade check. On disconnect it only
 * closes the dialog.
 */
package renterix.me.vms.presenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.upgrade.UpgradeBinder;

final class UpgradeServiceConnection implements ServiceConnection {
    final ServerUpgradePresenter presenter;

    UpgradeServiceConnection(ServerUpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        Logger.debug("绑定server_onServiceDisconnected");
        presenter.dismissUpgradeDialog();

    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder binder) {
        Logger.debug("绑定server_onServiceConnected");
        presenter.serviceBound = true;
        // The cast needs the service to return an UpgradeBinder from its bind.
        UpgradeBinder upgradeBinder = (UpgradeBinder) binder;
        // The service must be stored before checkUpgrade, which does nothing while upgradeService
        // is null.
        presenter.upgradeService = upgradeBinder.getService();
        // 检查服务器升级
        presenter.checkUpgrade();
    }
}
