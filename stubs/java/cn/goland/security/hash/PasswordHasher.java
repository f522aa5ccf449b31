// Stand-in for the vendor hash library (cn.goland.security.hash.PasswordHasher): SHA-256 of the UTF-8 text, as
// lower-case hex. The same text always gives the same hash, so a stored hash can be compared with a new one.
package cn.goland.security.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordHasher {

	private PasswordHasher() {
	}

	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
