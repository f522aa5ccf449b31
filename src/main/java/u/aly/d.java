/*
 * Holds a set of registered entries, merges their values and record lists into one snapshot kept
 * in c, and persists that snapshot to a cache file in the app's files directory. a() checks at
 * most once per interval e and rebuilds and saves when an entry asks for it. e() loads the file,
 * passes the snapshot to each entry and drops the entries whose c() then returns false. d() clears
 * the entries' record lists and saves again.
 */
package u.aly;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class d {

	private final String a = "umeng_it.cache";

	/**
	 * d is the time of the last check in milliseconds; at 0, the first call to a() always
	 * proceeds.
	 */
	private long d;
	private long e;

	private S c = null;

	private File b;

	public d(Context context) {
		f = new HashSet<a_2>();
		b = new File(context.getFilesDir(), a);

		// 24 * 3600 * 1000 = 86,400,000 ms.
		e = 24 * 3600 * 1000; // 1 day
	}

	private Set<a_2> f;

	public void a(a_2 entry) {
		f.add(entry);
	}

	public void a(long interval) {
		this.e = interval;
	}

	public void a() {
		long now = System.currentTimeMillis();
		if (now - d < e) {
			return;
		}
		boolean needUpdate = false;
		for (a_2 entry : f) {
			if (!entry.c()) {
				needUpdate = true;
			} else if (entry.a()) {
				needUpdate = true;
			}
		}

		if (needUpdate) {
			g();
			f();
		}
		// Recorded even when nothing was rebuilt, so the next check waits a full interval.
		d = now;
	}

	public S b() {
		return c;
	}

	private void g() {
		S ret = new S();
		Map<String, R> values = new HashMap<String, R>();
		List<Q> records = new ArrayList<Q>();
		// Only entries whose c() is true contribute. A null d() value is skipped, and a later
		// entry with the same b() key replaces an earlier one in the map.
		for (a_2 entry : f) {
			if (entry.c()) {
				if (entry.d() != null) {
					values.put(entry.b(), entry.d());
				}
				List<Q> temp = entry.e();
				if (temp != null && !temp.isEmpty()) {
					records.addAll(entry.e());
				}
			}
		}
		ret.a(records);
		ret.a(values);
		synchronized (this) {
			c = ret;
		}
	}

	public String c() {
		return null;
	}

	public void d() {
		boolean needSave = false;
		for (a_2 entry : f) {
			if (entry.c()) {
				List<Q> temp = entry.e();
				if (temp != null && !temp.isEmpty()) {
					entry.a((List<Q>) null);
					needSave = true;
				}
			}
		}
		if (needSave) {
			c.b(false);
			f();
		}
	}

	public void e() {
		S loadedData = h();
		if (loadedData != null) {
			// Removals are collected first, because removing from f while iterating it would throw
			// ConcurrentModificationException.
			List<a_2> toRemove = new ArrayList<a_2>(
					f.size());
			synchronized (this) {
				c = loadedData;
				for (a_2 entry : f) {
					entry.a(c);

					if (!entry.c()) {
						toRemove.add(entry);
					}
				}

				for (a_2 removed : toRemove) {
					f.remove(removed);
				}
			}

			// Rebuilds c from the surviving entries, so the loaded snapshot is replaced once each
			// entry has read it.
			g();
		}
	}

	public void f() {
		// Reads c into a local once, so a concurrent g() swapping c cannot change the value
		// between the null check and the write.
		S toWrite = c;
		if (toWrite != null) {
			a(toWrite);
		}
	}

	private void a(S data) {
		try {
			if (data != null) {

				byte[] datas = null;
				synchronized (this) {
					aI serializer = new aI();
					datas = serializer.a(data);
				}
				if (datas != null) {
					av.a(b, datas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private S h() {
		S data = null;

		if (b.exists()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(b);
				byte[] datas = av.b(in);
				data = new S();
				aC deserializer = new aC();
				deserializer.a(data, datas);
			} catch (Exception e) {
				e.printStackTrace();
				// Any read or parse failure yields null, which makes e() leave the current state
				// untouched.
				data = null;
			} finally {
				av.c(in);
			}
		}

		return data;
	}
}
