/*
 * Runs the sign-up screen. It binds the login service, finds and wires the form's inputs and
 * buttons, and sends the entered data to the service when register is tapped. Results come back as
 * a code through the observer callback update, which hands the code to RegisterResultRunnable on
 * the UI thread. bindAndObserve and unbindAndUnobserve pair service binding with observer
 * registration, and the bound flag set by LoginServiceConnection keeps binding and unbinding from
 * repeating. initViews must run before clicks, update or isLoading, since these use the views it
 * finds.
 */
package renterix.me.vms.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import org.selvevel.usercenter.LoginService;
import org.selvevel.usercenter.LoginSubjectImpl;
import org.selvevel.usercenter.Observer;

import renterix.me.vms.util.LocaleUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.LoginRemindFragment;
import renterix.me.vms.ui.view.LoginInputView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * 注册 mvp presenter类
 */
public final class RegisterPresenter extends AbstractController implements
		android.view.View.OnClickListener, Observer {

	private LoginInputView usernameInput, passwordInput,
			confirmPasswordInput;

	/**
	 * Package-visible so the result runnable can read the entered email.
	 */
	LoginInputView emailInput;

	private CheckBox chineseUserCheck;

	private Button registerButton;

	private TextView loginButton, privacyButton;

	private ServiceConnection serviceConnection;

	/**
	 * Set by LoginServiceConnection once the service is connected. It stays null until then, and
	 * in that case a register tap only shows the spinner.
	 */
	LoginService loginService;

	/**
	 * Shown when a registration is sent and hidden by the result runnable, so its visibility also
	 * serves as the loading state read by isLoading.
	 */
	ProgressBar progressBar;

	/**
	 * True from onServiceConnected until unbindAndUnobserve clears it.
	 */
	boolean bound = false;

	/**
	 * Set by setEntryMode; 1 makes the login link open the login-remind screen before closing, and
	 * the value is also passed to the success screen.
	 */
	int entryMode = 0;

	/**
	 * 初始化新类的一个实例
	 */
	public RegisterPresenter(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		// Created once so that the same connection object goes to both bindService and
		// unbindService.
		serviceConnection = new LoginServiceConnection(this);
	}

	public void setEntryMode(int mode) {
		this.entryMode = mode;
	}

	public void bindAndObserve() {
		// Binding is skipped while connected, but observer registration happens on every call.
		if (!bound) {
			Intent intent = new Intent(activity, LoginService.class);
			activity.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
		LoginSubjectImpl.getInstance().rigisterObserver(this);
	}

	public void unbindAndUnobserve() {
		if (bound) {
			// Cleared before unbinding so that a later bindAndObserve binds again.
			bound = false;
			activity.unbindService(serviceConnection);
		}
		LoginSubjectImpl.getInstance().removeObserver(this);
	}

	public void initViews(View rootView) {
		LinearLayout rootViewInParent = (LinearLayout) rootView
				.findViewById(R.id.rootView);
		rootViewInParent.setOnTouchListener(new HideKeyboardTouchListener(this));
		ScrollView scroll = (ScrollView) rootView.findViewById(R.id.scrollView);
		// findViewById returns null when the layout has no scroll view, so the listener is set
		// only when one exists.
		if (scroll != null)
			scroll.setOnTouchListener(new HideKeyboardScrollListener(this));

		usernameInput = (LoginInputView) rootView
				.findViewById(R.id.view_username);
		usernameInput.setHint(R.string.register_username_hint);
		usernameInput.setImgRes(R.drawable.uesername,
				R.drawable.username_icon_press);
		usernameInput.initView();

		emailInput = (LoginInputView) rootView.findViewById(R.id.view_email);
		emailInput.setHint(R.string.register_email_hint);
		emailInput.initView();

		passwordInput = (LoginInputView) rootView
				.findViewById(R.id.view_passwoed);
		passwordInput.setPasswordInputType();
		passwordInput.initView();

		confirmPasswordInput = (LoginInputView) rootView
				.findViewById(R.id.view_again_passwoed);
		confirmPasswordInput.setPasswordInputType();
		confirmPasswordInput.initView();
		confirmPasswordInput.setHint(R.string.register_again_password);
		chineseUserCheck = (CheckBox) rootView.findViewById(R.id.cb_chineseuser);

		registerButton = (Button) rootView.findViewById(R.id.btnRegister);
		loginButton = (TextView) rootView.findViewById(R.id.login);
		privacyButton = (TextView) rootView
				.findViewById(R.id.protected_privacy_id);

		// The Chinese-user box starts checked only for language zh with country CN, so zh_TW
		// leaves it unchecked.
		final Locale locale = activity.getResources().getConfiguration().locale;
		String localeString = locale.getLanguage() + "_" + locale.getCountry();
		chineseUserCheck.setChecked("zh_CN".equals(localeString));

		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		privacyButton.setOnClickListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar_id);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnRegister) {
			// The spinner appears before the service call and is hidden again only by the result
			// runnable.
			progressBar.setVisibility(View.VISIBLE);
			String username = usernameInput.getText();
			String email = emailInput.getText();
			String password = passwordInput.getText();
			String againPassword = confirmPasswordInput.getText();
			boolean isCn = chineseUserCheck.isChecked();
			// Fields are sent without local checks; the result codes handled in
			// RegisterResultRunnable cover empty, too long and mismatched values.
			if (loginService != null)
				loginService.register(username, email, password, againPassword,
						isCn);
		} else if (view.getId() == R.id.login) {
			// With entry mode 1, the login link opens FragmentManagerActivity showing
			// LoginRemindFragment with type_key 0; otherwise it only closes this screen.
			if (entryMode == 1) {
				Intent intent = new Intent(activity,
						FragmentManagerActivity.class);
				intent.putExtra("fragment_name",
						LoginRemindFragment.class.getName());
				intent.putExtra("type_key", 0);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.finish();
			}
		} else if(view.getId() == R.id.protected_privacy_id){
			// The privacy link picks a page by the locale string from LocaleUtils, and any locale
			// not listed gets a default page.
			String localeString = LocaleUtils.getLocaleString(activity);
			if("zh_CN".equals(localeString)){
				LocaleUtils.openUrl(activity,"http://mediaserver-cn.example/privacy_policy_for_cloud.htm");
			}else if("zh_TW".equals(localeString)){
				LocaleUtils.openUrl(activity,"http://zh.mediaserver.example/privacy_policy_for_cloud.htm");
			}else if("ja_JP".equals(localeString)){
				LocaleUtils.openUrl(activity,"http://ja.mediaserver.example/privacy_policy_for_cloud.htm");
			}else if("de_DE".equals(localeString)){
				LocaleUtils.openUrl(activity,"http://de.mediaserver.example/privacy_policy_for_cloud.htm");
			}else if("es_ES".equals(localeString)){
				LocaleUtils.openUrl(activity,"http://es.mediaserver.example/privacy_policy_for_cloud.htm");
			}else if("fr_FR".equals(localeString)){
				LocaleUtils.openUrl(activity,"http://fr.mediaserver.example/privacy_policy_for_cloud.htm");
			} else if ("ko_KR".equals(localeString)){
				LocaleUtils.openUrl(activity,"http://ko.mediaserver.example/privacy_policy_for_cloud.htm");
			} else{
				LocaleUtils.openUrl(activity,"http://mediaserver.example/privacy_policy_for_cloud.htm");
			}
		}
	}

	@Override
	public void onRequestError(Exception e, String identity) {
	}

	public static void reset() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void update(int resultCode) {
		// Results are acted on only while toastEnabled is set; the runnable goes through
		// runOnUiThread because it changes views.
		if (toastEnabled)
			activity.runOnUiThread(new RegisterResultRunnable(this, resultCode));
	}
	
	/**
	 * Needs initViews to have run first, because progressBar is assigned there.
	 */
	public boolean isLoading(){
		return progressBar.getVisibility() == View.VISIBLE;
	}
}
