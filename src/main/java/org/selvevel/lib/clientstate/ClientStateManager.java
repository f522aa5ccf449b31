package org.selvevel.lib.clientstate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jsonrpc.api.call.model.VidOnMeMode;

/**
 * Hands each state StateService polls to the registered listeners (on the polling thread).
 */
public final class ClientStateManager {
	private static ClientStateManager instance;
	private final List<ClientStateListener> listeners = new CopyOnWriteArrayList<ClientStateListener>();

	private ClientStateManager() {
	}

	public static synchronized ClientStateManager getInstance() {
		if (instance == null) {
			instance = new ClientStateManager();
		}
		return instance;
	}

	public void addListener(ClientStateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ClientStateListener listener) {
		listeners.remove(listener);
	}

	void notifyState(VidOnMeMode.ClientState state) {
		for (ClientStateListener listener : listeners) {
			listener.onClientStateChanged(state);
		}
	}
}
