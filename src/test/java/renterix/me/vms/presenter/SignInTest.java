/*
 * Drives sign-up and sign-in through real screens under Robolectric. It fills the register form,
 * follows the app from the sign-up success screen to the login screen, and checks two outcomes
 * there: a wrong password only raises the authentication toast and keeps the screen, and the right
 * one finishes it and starts MainActivity. AppRun supplies the application, hands over each newly
 * started screen through next, lets queued work run through idle, and is stopped at the end. The
 * LoginService binding is registered before the first activity is built, so a bind made during
 * setup already gets the binder.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import org.selvevel.usercenter.LoginService;

import renterix.me.phone.AppRun;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.activity.SignUpSuccessActivity;
import renterix.me.vms.ui.fragment.RegisterFragment;
import renterix.me.vms.ui.view.LoginInputView;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Sign up on the register screen, then sign in on the login screen it leads to: a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Test
	public void registeredAccountSignsInWrongPasswordRefused() throws Exception {
		AppRun run = new AppRun();
		// The host's part: binding LoginService hands out the service's binder.
		shadowOf(run.app).setComponentNameAndServiceForBindService(new ComponentName(run.app, LoginService.class),
				Robolectric.setupService(LoginService.class).onBind(null));
		Intent intent = new Intent(run.app, FragmentManagerActivity.class);
		// The host activity reads the fragment to show from this extra, as a class name.
		intent.putExtra("fragment_name", RegisterFragment.class.getName());
		intent.putExtra("type_key", 1);
		// setup() takes the activity through create, start and resume, so the form's views exist
		// before they are filled.
		Activity register = Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
		type(register, R.id.view_username, "alice");
		type(register, R.id.view_email, "alice@home.example");
		type(register, R.id.view_passwoed, "secret1");
		type(register, R.id.view_again_passwoed, "secret1");
		register.findViewById(R.id.btnRegister).performClick();
		// The register click leads to SignUpSuccessActivity; the generous wait covers the
		// registration round trip.
		SignUpSuccessActivity success = run.next(5000);
		assertTrue(((TextView) success.findViewById(R.id.email_text)).getText().toString().contains("alice@home.example"));
		success.findViewById(R.id.login_btn).performClick();
		Activity login = run.next(2000);
		type(login, R.id.view_username, "alice");
		type(login, R.id.view_passwoed, "wrong-1");
		// The username typed here stays in the field for the retry below; only the password is
		// changed.
		login.findViewById(R.id.login_btn).performClick();
		// Lets the login reply arrive on the main looper before the toast is read.
		AppRun.idle(1000);
		assertEquals(run.app.getString(R.string.authenticate_error), toast());
		// A refused login must leave this same activity open, which is what lets the retry below
		// reuse it.
		assertFalse(login.isFinishing());
		type(login, R.id.view_passwoed, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		AppRun.idle(1000);
		assertTrue(login.isFinishing());
		// Robolectric's getNextStartedActivity takes the next intent this application started,
		// here the one to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
		run.stop();
	}

	/**
	 * Each form field is a LoginInputView wrapper, so the text goes into its inner EditText; an id
	 * of any other view type fails with a ClassCastException.
	 */
	private static void type(Activity activity, int id, String text) {
		((LoginInputView) activity.findViewById(id)).getEditText().setText(text);
	}

	/**
	 * Reads the app's own toast layout through tv_toast; if no toast has been shown,
	 * getLatestToast gives null and this throws.
	 */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
	}
}
