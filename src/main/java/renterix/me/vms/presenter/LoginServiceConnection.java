/*
 * Receives the bound login service for a RegisterPresenter, storing the service and the bound flag
 * that the presenter checks before binding or unbinding.
 */
package renterix.me.vms.presenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.selvevel.usercenter.LoginService;

final class LoginServiceConnection implements ServiceConnection {

	final RegisterPresenter presenter;

	LoginServiceConnection(RegisterPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Setting bound here lets unbindAndUnobserve unbind later; the cast requires the service
		// to hand back a LoginService.MyBinder.
		presenter.bound = true;
		LoginService.MyBinder binder = (LoginService.MyBinder) service;
		presenter.loginService = binder.getService();
	}

}
