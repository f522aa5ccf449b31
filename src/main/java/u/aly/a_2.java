// Stand-in for part of the Umeng analytics SDK (u.aly.a_2): one identity tracker of u.aly.d. A subclass reads the value.
package u.aly;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2 {

	private final String key;
	private R value;
	private List<Q> journal;

	protected a_2(String key) {
		this.key = key;
	}

	/** The current value on this device, or null when there is none. */
	protected abstract String f();

	/** Reads the value again; true when it differs from the one held (the old one is journalled). */
	public boolean a() {
		// A null reading returns false and keeps the old value. The first reading stores a value
		// without journalling. Example: with "x" held, a reading of "y" at time t adds Q(key, "x",
		// t), stores R("y", t) and returns true.
		String now = f();
		if (now == null || (value != null && now.equals(value.a))) {
			return false;
		}
		long time = System.currentTimeMillis();
		if (value != null) {
			if (journal == null) {
				journal = new ArrayList<Q>();
			}
			journal.add(new Q(key, value.a, time));
		}
		value = new R(now, time);
		return true;
	}

	public String b() {
		return key;
	}

	/** Whether this tracker has anything to give on this device. */
	public boolean c() {
		return f() != null;
	}

	public R d() {
		return value;
	}

	public List<Q> e() {
		return journal;
	}

	public void a(List<Q> records) {
		journal = records;
	}

	/** Takes this tracker's value and journal back from a loaded snapshot. */
	public void a(S snapshot) {
		// The value is replaced only when the snapshot has this key. The journal is always rebuilt
		// from the snapshot's records for this key, and it stays null when none match.
		if (snapshot.a != null && snapshot.a.containsKey(key)) {
			value = snapshot.a.get(key);
		}
		journal = null;
		if (snapshot.b != null) {
			for (Q record : snapshot.b) {
				if (key.equals(record.a)) {
					if (journal == null) {
						journal = new ArrayList<Q>();
					}
					journal.add(record);
				}
			}
		}
	}
}
