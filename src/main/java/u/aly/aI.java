// Stand-in for part of the Umeng analytics SDK (u.aly.aI): writes a u.aly.S snapshot as bytes (read back by u.aly.aC).
package u.aly;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class aI {

	/**
	 * A null map or list is written as count 0, so aC reads it back as an empty collection, not
	 * null. Entries follow the map's iteration order, so equal snapshots can produce different
	 * bytes. writeUTF fails on strings longer than 65535 encoded bytes.
	 */
	public byte[] a(S data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(data.a == null ? 0 : data.a.size());
		if (data.a != null) {
			for (Map.Entry<String, R> entry : data.a.entrySet()) {
				out.writeUTF(entry.getKey());
				out.writeUTF(entry.getValue().a);
				out.writeLong(entry.getValue().b);
			}
		}
		out.writeInt(data.b == null ? 0 : data.b.size());
		if (data.b != null) {
			for (Q record : data.b) {
				out.writeUTF(record.a);
				out.writeUTF(record.b);
				out.writeLong(record.c);
			}
		}
		out.flush();
		return bytes.toByteArray();
	}
}
