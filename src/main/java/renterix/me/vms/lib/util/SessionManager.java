/*
 * Remembers which host:port pairs have an open session in a synchronized set, so a pair is held
 * once however often connect is called.
 */
package renterix.me.vms.lib.util;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The sessions this phone holds open to media servers, one per host:port. Opening a session
 * checks that the phone has a network; closing it forgets the server.
 */
public final class SessionManager {
	private static final SessionManager INSTANCE = new SessionManager();

	private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public void connect(String ip, int port, Context context) {
		// A null host or no network leaves the set unchanged and only logs.
		if (ip == null || !NetworkUtils.isNetworkAvailable(context)) {
			Logger.debug("SessionManager no network, no session to " + ip + ":" + port);
			return;
		}
		// add returns false for a pair already held, so a repeated connect logs nothing.
		if (sessions.add(ip + ":" + port)) {
			Logger.debug("SessionManager session open " + ip + ":" + port);
		}
	}

	public void disconnect(String ip, int port, Context context) {
		// There is no network check here, so a session can be forgotten while offline.
		if (sessions.remove(ip + ":" + port)) {
			Logger.debug("SessionManager session closed " + ip + ":" + port);
		}
	}
}
