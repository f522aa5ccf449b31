// Stand-in for the vendor user centre's sign-in service (org.selvevel.usercenter.LoginService). Accounts registered
// through it are kept in a small file in the user centre's writable folder (JNIRenterixUtils.Config.writabledir, else
// files/userinfo); only they can sign in, with their own password. Every result goes to the LoginSubjectImpl observers:
//   register: 1 done, 2 no user name, 3 user name too long, 4 user name not letters/digits/_.-, 5 no email,
//             6 malformed email, 7 no password, 8 password not 6..32 long, 9 passwords differ, 10 user name taken,
//             11 email taken, 12 the account could not be stored
//   login: 20 signed in, 21 refused (unknown account or wrong password); logout: 22
// The start action "action_auto_login" signs the last signed-in user in again (20) if there is one.
package org.selvevel.usercenter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginService extends Service {

	public static final String ACTION_AUTO_LOGIN = "action_auto_login";
	public static final int LOGIN_OK = 20;
	public static final int LOGIN_REFUSED = 21;
	public static final int LOGOUT = 22;

	public class MyBinder extends Binder {
		public LoginService getService() {
			return LoginService.this;
		}
	}

	private final IBinder binder = new MyBinder();
	private ExecutorService worker;

	@Override
	public void onCreate() {
		super.onCreate();
		worker = Executors.newSingleThreadExecutor();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_AUTO_LOGIN.equals(intent.getAction())) {
			worker.execute(() -> {
				if (JNIRenterixUtils.autoLogin(dir())) {
					LoginSubjectImpl.getInstance().notifyObservers(LOGIN_OK);
				}
			});
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		worker.shutdown();
		super.onDestroy();
	}

	/** isCn picks the region of the account server, which this stand-in does not have. */
	public void register(String username, String email, String password, String againPassword, boolean isCn) {
		worker.execute(() -> LoginSubjectImpl.getInstance().notifyObservers(
				JNIRenterixUtils.register(dir(), username, email, password, againPassword)));
	}

	/** name is the user name or the email of the account. */
	public void login(String name, String password) {
		worker.execute(() -> LoginSubjectImpl.getInstance().notifyObservers(
				JNIRenterixUtils.login(dir(), name, password) ? LOGIN_OK : LOGIN_REFUSED));
	}

	public void logout() {
		worker.execute(() -> {
			JNIRenterixUtils.logout(dir());
			LoginSubjectImpl.getInstance().notifyObservers(LOGOUT);
		});
	}

	private File dir() {
		String writable = JNIRenterixUtils.writableDir();
		File dir = writable != null ? new File(writable) : new File(getFilesDir(), "userinfo");
		dir.mkdirs();
		return dir;
	}
}
