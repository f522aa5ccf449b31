// Stand-in for part of the Umeng analytics SDK (u.aly.aC): fills a u.aly.S snapshot from the bytes u.aly.aI wrote.
package u.aly;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class aC {

	/**
	 * Reads the layout aI.a writes: an int count, then key, value and time for each entry, then an
	 * int count of journal records with key, old value and time. A count of zero or less reads
	 * nothing. A repeated key keeps its last entry. Short input throws EOFException, and trailing
	 * bytes are ignored.
	 */
	public void a(S data, byte[] bytes) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		Map<String, R> values = new HashMap<String, R>();
		for (int i = in.readInt(); i > 0; i--) {
			String key = in.readUTF();
			values.put(key, new R(in.readUTF(), in.readLong()));
		}
		List<Q> records = new ArrayList<Q>();
		for (int i = in.readInt(); i > 0; i--) {
			records.add(new Q(in.readUTF(), in.readUTF(), in.readLong()));
		}
		data.a(values);
		data.a(records);
	}
}
