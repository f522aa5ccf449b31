/*
 * Delivers one BusEvent to VMSApp's listeners once its handler runs it.
 */
package renterix.me.phone;

import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;

/**
 * Runs on VMSApp's main-thread handler and hands one event to every listener registered at that
 * moment.
 */
final class EventPostRunnable implements Runnable {
	private final VMSApp app;
	private final BusEvent event;

	EventPostRunnable(VMSApp app, BusEvent event) {
		this.app = app;
		this.event = event;
	}

	@Override
	public final void run() {
		// app.callbacks is read when the runnable runs, not when it is posted, so a listener added
		// in between still gets the event.
		for (MessageListener listener : app.callbacks) {
			listener.onEvent(event);
		}
	}
}
