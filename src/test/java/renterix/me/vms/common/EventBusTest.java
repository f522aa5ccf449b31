/*
 * Registers listeners on VMSApp, posts events from a worker thread and from the test thread, and
 * then idles the main looper. It checks that nothing arrives before the looper runs and that each
 * listener gets each event once, on the main thread. It also checks that a removed listener gets
 * nothing more.
 */
package renterix.me.vms.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.VMSApp;

/** VMSApp's event bus: postEvent from any thread reaches each listener once, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
	/**
	 * Thread-safe, so an off-main call would still be recorded rather than lost.
	 */
	final List<String> seen = new CopyOnWriteArrayList<String>();

	MessageListener listener(final String name) {
		return new MessageListener() {
			@Override
			public void onEvent(BusEvent event) {
				boolean main = Looper.myLooper() == Looper.getMainLooper();
				// An entry for an off-main call carries " off main", which would make the
				// exact-list assertions fail.
				seen.add(name + " " + event.getName() + " " + event.getData() + (main ? "" : " off main"));
			}
		};
	}

	@Test
	public void eachListenerOnceOnMainThreadNotAfterRemoval() throws Exception {
		final VMSApp app = VMSApp.getInstance();
		MessageListener a = listener("a");
		app.addCallback(a);
		// Added twice on purpose, and the expected list still holds one entry for a.
		app.addCallback(a);
		app.addCallback(listener("b"));
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				app.postEvent(new BusEvent("clear_vms_data", 7));
			}
		});
		worker.start();
		worker.join();
		// Nothing has arrived yet, so postEvent only queued the delivery on the main looper.
		assertEquals(0, seen.size());
		shadowOf(Looper.getMainLooper()).idle();
		// Sorted, because the order between listeners is not part of what is checked.
		Collections.sort(seen);
		assertEquals(Arrays.asList("a clear_vms_data 7", "b clear_vms_data 7"), seen);

		seen.clear();
		app.removeCallback(a);
		app.postEvent(new BusEvent("refresh", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("b refresh null"), seen);
	}
}
