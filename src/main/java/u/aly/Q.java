// Stand-in for part of the Umeng analytics SDK (u.aly.Q): a journal record of a tracked value that was replaced.
package u.aly;

public class Q {

	/**
	 * a is the tracker key, b the replaced value, and c the replacement time in milliseconds.
	 */
	final String a;
	final String b;
	final long c;

	public Q(String key, String oldValue, long time) {
		a = key;
		b = oldValue;
		c = time;
	}
}
