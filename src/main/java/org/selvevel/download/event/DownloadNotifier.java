package org.selvevel.download.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands download events to the registered listeners, on the thread of the job that raised them.
 */
public final class DownloadNotifier {
	private static final DownloadNotifier INSTANCE = new DownloadNotifier();

	private final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

	private DownloadNotifier() {
	}

	public static DownloadNotifier getInstance() {
		return INSTANCE;
	}

	public void addListener(DownloadListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	public void notify(String action, Object data) {
		DownloadEvent event = new DownloadEvent(action, data);
		for (DownloadListener listener : listeners) {
			listener.onDownloadEvent(event);
		}
	}
}
