/*
 * Drives a sign-in form. init binds LoginService and registers this object as its observer; the
 * binding callback fills loginService, which login needs before it can send anything. login checks
 * the input and sets loggingIn. update gets every result code but passes on only sign-in results
 * while loggingIn, posting them to the handler. There onLoginResult clears the flag and either
 * reports a refusal or stores the user and leaves the screen. destroy undoes both init steps.
 */
package renterix.me.vms.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import org.selvevel.usercenter.LoginService;
import org.selvevel.usercenter.LoginSubjectImpl;
import org.selvevel.usercenter.Observer;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.fragment.RegisterFragment;
import renterix.me.vms.ui.view.LoginInputView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Sign-in screen logic (LoginRemindFragment, UserLoginFragment): signs in through LoginService and
 * tells the app ("refresh.login.success.load.data"). Login type 0 (entered from the welcome chain)
 * goes on to the main screen; the others close the screen.
 */
public final class LoginRemindController extends AbstractController implements View.OnClickListener, Observer {
	private LoginInputView usernameInput;
	private LoginInputView passwordInput;
	private ProgressBar progressBar;
	private LoginService loginService;
	/**
	 * True only after onServiceConnected; destroy checks it before unbinding.
	 */
	private boolean bound = false;
	/**
	 * Blocks a second sign-in while one is pending and marks incoming results as belonging to this
	 * screen.
	 */
	private boolean loggingIn = false;
	/**
	 * 0 leads to MainActivity after sign-in; any other value returns result code 1 to the caller.
	 */
	private int loginType = 0;
	private String userName;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bound = true;
			loginService = ((LoginService.MyBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Later taps on the login button then fail the loginService check and show the
			// network-error toast.
			loginService = null;
		}
	};

	public LoginRemindController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	/** Binds LoginService and listens for its results until destroy. */
	public void init() {
		activity.bindService(new Intent(activity, LoginService.class), connection, Context.BIND_AUTO_CREATE);
		LoginSubjectImpl.getInstance().rigisterObserver(this);
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void initViews(View rootView) {
		usernameInput = (LoginInputView) rootView.findViewById(R.id.view_username);
		usernameInput.setHint(R.string.register_username_hint);
		usernameInput.setImgRes(R.drawable.uesername, R.drawable.username_icon_press);
		usernameInput.initView();
		passwordInput = (LoginInputView) rootView.findViewById(R.id.view_passwoed);
		passwordInput.setPasswordInputType();
		passwordInput.initView();
		rootView.findViewById(R.id.login_btn).setOnClickListener(this);
		rootView.findViewById(R.id.welcome_registe).setOnClickListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar_id);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.login_btn) {
			login();
		} else if (view.getId() == R.id.welcome_registe) {
			Intent intent = new Intent(activity, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", RegisterFragment.class.getName());
			// The register screen is opened with type_key 0.
			intent.putExtra("type_key", 0);
			activity.startActivity(intent);
		}
	}

	private void login() {
		String name = usernameInput.getText();
		String password = passwordInput.getText();
		// The checks run in order, so only the first problem is shown: empty name, empty password,
		// then no network or no bound service.
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.user_name_is_null);
		} else if (TextUtils.isEmpty(password)) {
			showToast(R.string.password_is_null);
		} else if (!NetworkUtils.isNetworkAvailable(activity) || loginService == null) {
			showToast(R.string.network_error_login_failed);
		} else if (!loggingIn) {
			loggingIn = true;
			// Only the name is trimmed; it is kept so onLoginResult can store the name that was
			// sent.
			userName = name.trim();
			progressBar.setVisibility(View.VISIBLE);
			loginService.login(userName, password);
		}
	}

	/** A result of LoginService, on its worker thread; only sign-in results of this screen count. */
	@Override
	public void update(final int resultCode) {
		// Any other code, or a result when no sign-in is pending, is ignored.
		if (!loggingIn || (resultCode != LoginService.LOGIN_OK && resultCode != LoginService.LOGIN_REFUSED)) {
			return;
		}
		// Posted so the views are touched on the handler's thread, not the service's.
		handler.post(new Runnable() {
			@Override
			public void run() {
				onLoginResult(resultCode);
			}
		});
	}

	private void onLoginResult(int resultCode) {
		loggingIn = false;
		progressBar.setVisibility(View.GONE);
		// Only LOGIN_OK goes on; LOGIN_REFUSED shows an error and leaves the form open for another
		// try.
		if (resultCode != LoginService.LOGIN_OK) {
			showToast(R.string.authenticate_error);
			return;
		}
		// The user name is stored and the event posted before the activity is started or finished.
		ServerManager.getInstance().setUserName(userName);
		VMSApp.getInstance().postEvent(new BusEvent("refresh.login.success.load.data", null));
		if (loginType == 0) {
			activity.startActivity(new Intent(activity, MainActivity.class));
		} else {
			activity.setResult(1);
		}
		// Both branches close this screen.
		activity.finish();
	}

	/** The screen left the front: no more toasts from it. */
	public void stop() {
		disableToast();
	}

	public void destroy() {
		// The observer is removed first, so update is no longer called once the service is
		// released.
		LoginSubjectImpl.getInstance().removeObserver(this);
		if (bound) {
			bound = false;
			activity.unbindService(connection);
		}
	}

	@Override
	public void onRequestError(Exception e, String tag) {
	}
}
