/*
 * Registers an account with the user-centre service, opens the login fragment inside
 * FragmentManagerActivity with the extras the server guide uses, and checks the main screen's user
 * panel in the left menu after each sign-in attempt. A wrong password must leave the panel empty.
 * The right password must finish the login activity with result code 1 and fill the panel with the
 * account's name and email. Detail launches the app and is stopped at the end. signIn types into
 * both input views and then idles, so the login can finish before the asserts.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.selvevel.usercenter.JNIRenterixUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.selvevel.usercenter.LoginService;

import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.UserLoginFragment;
import renterix.me.vms.ui.view.LoginInputView;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Signing in on the login screen the server guide opens: the left menu follows, a refused sign-in leaves the guest. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Test
	public void signInShowsUserInLeftMenu() throws Exception {
		// Clearing the user-centre state keeps a sign-in from an earlier test out of the panel,
		// which is asserted empty on the next lines.
		JNIRenterixUtils.deinit(); // a new process: nobody is signed in yet
		Detail d = new Detail();
		assertEquals(Collections.emptyList(), Detail.texts(d.main.findViewById(R.id.userinfo)));
		// an account the user centre keeps
		Robolectric.setupService(LoginService.class).register("bob", "bob@home.example", "secret2", "secret2", false);
		// Lays out the main screen once before the login activity is built.
		Detail.texts(d.main);
		Intent intent = new Intent(d.run.app, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", UserLoginFragment.class.getName());
		intent.putExtra("type_key", 3);
		Activity login = Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup().get();
		// A wrong password: the panel must stay empty, and the same login activity is reused for
		// the next try.
		signIn(login, "bob", "secret3");
		assertEquals(Collections.emptyList(), Detail.texts(d.main.findViewById(R.id.userinfo)));
		signIn(login, "bob", "secret2");
		assertTrue(login.isFinishing());
		// A successful sign-in finishes the screen with result code 1 for its caller.
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(Arrays.asList("bob", "bob@home.example"), Detail.texts(d.main.findViewById(R.id.userinfo)));
		d.run.stop();
	}

	/**
	 * Fills the name and password views and taps the login button. The one-second idle lets the
	 * login and the main screen's update run before the caller asserts.
	 */
	private static void signIn(Activity login, String name, String password) {
		((LoginInputView) login.findViewById(R.id.view_username)).getEditText().setText(name);
		((LoginInputView) login.findViewById(R.id.view_passwoed)).getEditText().setText(password);
		login.findViewById(R.id.login_btn).performClick();
		renterix.me.phone.AppRun.idle(1000);
	}
}
