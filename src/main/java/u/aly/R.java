// Stand-in for part of the Umeng analytics SDK (u.aly.R): one tracked value and when it was taken, as u.aly.d keeps it.
package u.aly;

public class R {

	final String a;
	final long b;

	public R(String value, long time) {
		a = value;
		b = time;
	}
}
