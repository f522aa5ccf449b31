/*
 * Posts the no-recent-server event onto the app's bus through a static call; the single instance
 * that getInstance returns holds no state.
 */
package renterix.me.vms.event;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;

/**
 * Posts the app-wide events that are not tied to one screen onto VMSApp's bus.
 */
public final class EventCenter {
	/** Posted when start-up finds no server that was connected last time. */
	public static final String NO_RECENT_SERVER = "no_recent_server";

	private static final EventCenter INSTANCE = new EventCenter();

	private EventCenter() {
	}

	public static EventCenter getInstance() {
		return INSTANCE;
	}

	public static void onNoRecentServer() {
		VMSApp app = VMSApp.getInstance();
		// When VMSApp.getInstance() gives null, the event is dropped rather than queued.
		if (app != null) {
			app.postEvent(new BusEvent(NO_RECENT_SERVER, null));
		}
	}
}
