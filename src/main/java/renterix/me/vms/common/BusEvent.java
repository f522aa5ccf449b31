/*
 * Immutable name and payload; listeners match on getName and cast getData to whatever that name
 * carries.
 */
package renterix.me.vms.common;

/**
 * One message on the app's event bus (VMSApp.postEvent): a name such as "clear_vms_data" and an
 * optional payload.
 */
public class BusEvent {
	private final String name;
	private final Object data;

	public BusEvent(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public final String getName() {
		return name;
	}

	public final Object getData() {
		return data;
	}
}
