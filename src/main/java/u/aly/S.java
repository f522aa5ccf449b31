// Stand-in for part of the Umeng analytics SDK (u.aly.S): the snapshot u.aly.d merges from its entries and saves.
package u.aly;

import java.util.List;
import java.util.Map;

public class S {

	/**
	 * Current values keyed by tracker key.
	 */
	Map<String, R> a;
	/**
	 * Journal of replaced values. It is null when none were loaded or after b(false).
	 */
	List<Q> b;

	public void a(Map<String, R> values) {
		a = values;
	}

	public void a(List<Q> records) {
		b = records;
	}

	/** false drops the journal (it has been handed on). */
	public void b(boolean keepJournal) {
		// Passing true leaves the journal as it is.
		if (!keepJournal) {
			b = null;
		}
	}
}
