/*
 * Implemented by anything that wants bus events; each listener gets every event and must check the
 * name itself.
 */
package renterix.me.vms.common;

/**
 * Receives every event posted through VMSApp.postEvent once registered with VMSApp.addCallback.
 * Called on the main thread.
 */
public interface MessageListener {
	void onEvent(BusEvent event);
}
