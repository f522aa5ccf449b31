// Stand-in for part of the Umeng analytics SDK (u.aly.av): the file helpers u.aly.d uses.
package u.aly;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class av {

	/**
	 * Replaces any existing content of the file. The stream is closed even when the write throws.
	 */
	public static void a(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			c(out);
		}
	}

	/**
	 * Reads until end of stream in 4096-byte chunks. The caller's stream is left open.
	 */
	public static byte[] b(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Accepts null, and a failure during close is swallowed.
	 */
	public static void c(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
