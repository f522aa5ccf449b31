// Stand-in for the vendor user centre's native library (org.selvevel.usercenter.JNIRenterixUtils). Accounts live in
// accounts.properties in the writable folder (user name -> email, salt, salted SHA-256 of the password); the signed-in
// user is remembered in session.properties there. sendLog writes the log package, a zip of the given log files plus a
// feedback.txt with the sender's fields, to <writable folder>/sendlog/; there is no log server to upload it to.
package org.selvevel.usercenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class JNIRenterixUtils {

	public static class Config {
		public String crtpath;
		public String writabledir;
	}

	public static class UserInfo {
		public String username;
		public String email;
		public boolean isOnline;
	}

	public static class ConfigSendLog {
		public String tempdir;
		public String username;
		public String useremail;
		public String softwareVersion;
		public String productname;
		public String content;
		public List<String> fileList;
	}

	/** workStatus: 0 started, 1 finished (the outcome is in getSendLogResult), 2 cancelled. */
	public interface RenterixHandler {
		boolean isCanceled();

		void workStatus(int status);
	}

	private static final String ACCOUNTS = "accounts.properties";
	private static final String SESSION = "session.properties";

	private static Config config;
	private static UserInfo current;
	private static volatile int sendLogResult;

	private JNIRenterixUtils() {
	}

	public static synchronized void init(Config c) {
		config = c;
	}

	public static synchronized void deinit() {
		config = null;
		current = null;
	}

	/** The signed-in user, or null when nobody is signed in. */
	public static synchronized UserInfo getCurrentUserInfo() {
		return current;
	}

	/** 1 the package was written, 0 it could not be, 100 the send was cancelled. */
	public static int getSendLogResult() {
		return sendLogResult;
	}

	public static void sendLog(final ConfigSendLog log, final RenterixHandler handler) {
		new Thread(() -> {
			handler.workStatus(0);
			File pack = null;
			try {
				String writable = writableDir();
				File base = writable != null ? new File(writable) : new File(log.tempdir).getParentFile();
				File dir = new File(base, "sendlog");
				dir.mkdirs();
				pack = new File(dir, log.productname + "_" + System.currentTimeMillis() + ".zip");
				if (!writePackage(log, pack, handler)) {
					pack.delete();
					sendLogResult = 100;
					handler.workStatus(2);
					return;
				}
				sendLogResult = 1;
			} catch (IOException | RuntimeException e) {
				if (pack != null) {
					pack.delete();
				}
				sendLogResult = 0;
			}
			handler.workStatus(1);
		}, "sendLog").start();
	}

	private static boolean writePackage(ConfigSendLog log, File pack, RenterixHandler handler) throws IOException {
		List<String> files = log.fileList;
		if (files == null) {
			files = new ArrayList<String>();
			File[] inDir = new File(log.tempdir).listFiles();
			if (inDir != null) {
				for (File f : inDir) {
					if (f.isFile()) {
						files.add(f.getAbsolutePath());
					}
				}
			}
		}
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack));
		try {
			zip.putNextEntry(new ZipEntry("feedback.txt"));
			String text = "product: " + log.productname + "\nversion: " + log.softwareVersion + "\nuser: " + log.username
					+ "\nemail: " + log.useremail + "\n\n" + log.content + "\n";
			zip.write(text.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			for (String path : files) {
				if (handler.isCanceled()) {
					return false;
				}
				File f = new File(path);
				zip.putNextEntry(new ZipEntry(f.getName()));
				InputStream in = new FileInputStream(f);
				try {
					copy(in, zip);
				} finally {
					in.close();
				}
				zip.closeEntry();
			}
		} finally {
			zip.close();
		}
		return !handler.isCanceled();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	static synchronized String writableDir() {
		return config == null ? null : config.writabledir;
	}

	static synchronized int register(File dir, String username, String email, String password, String againPassword) {
		if (isEmpty(username)) {
			return 2;
		}
		if (username.length() > 32) {
			return 3;
		}
		if (!username.matches("[A-Za-z0-9_.-]+")) {
			return 4;
		}
		if (isEmpty(email)) {
			return 5;
		}
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return 6;
		}
		if (isEmpty(password)) {
			return 7;
		}
		if (password.length() < 6 || password.length() > 32) {
			return 8;
		}
		if (!password.equals(againPassword)) {
			return 9;
		}
		Properties accounts = load(dir, ACCOUNTS);
		if (accounts.containsKey(username.toLowerCase())) {
			return 10;
		}
		for (String name : accounts.stringPropertyNames()) {
			if (email.equalsIgnoreCase(accounts.getProperty(name).split("\t")[0])) {
				return 11;
			}
		}
		byte[] seed = new byte[16];
		new SecureRandom().nextBytes(seed);
		String salt = hex(seed);
		accounts.setProperty(username.toLowerCase(), email + "\t" + salt + "\t" + hash(salt, password) + "\t" + username);
		return store(dir, ACCOUNTS, accounts) ? 1 : 12;
	}

	static synchronized boolean login(File dir, String name, String password) {
		if (isEmpty(name) || password == null) {
			return false;
		}
		Properties accounts = load(dir, ACCOUNTS);
		for (String key : accounts.stringPropertyNames()) {
			String[] account = accounts.getProperty(key).split("\t");
			if ((key.equals(name.toLowerCase()) || account[0].equalsIgnoreCase(name))
					&& account[2].equals(hash(account[1], password))) {
				signIn(account);
				Properties session = new Properties();
				session.setProperty("user", key);
				store(dir, SESSION, session);
				return true;
			}
		}
		return false;
	}

	/** Signs in the user remembered from the last sign-in, if the account is still there. */
	static synchronized boolean autoLogin(File dir) {
		String key = load(dir, SESSION).getProperty("user");
		String account = key == null ? null : load(dir, ACCOUNTS).getProperty(key);
		if (account == null) {
			return false;
		}
		signIn(account.split("\t"));
		return true;
	}

	static synchronized void logout(File dir) {
		current = null;
		new File(dir, SESSION).delete();
	}

	private static void signIn(String[] account) {
		UserInfo user = new UserInfo();
		user.email = account[0];
		user.username = account[3];
		user.isOnline = true;
		current = user;
	}

	private static Properties load(File dir, String name) {
		Properties p = new Properties();
		File f = new File(dir, name);
		if (f.exists()) {
			try {
				InputStream in = new FileInputStream(f);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	private static boolean store(File dir, String name, Properties p) {
		try {
			OutputStream out = new FileOutputStream(new File(dir, name));
			try {
				p.store(out, null);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String hash(String salt, String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			return hex(md.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
