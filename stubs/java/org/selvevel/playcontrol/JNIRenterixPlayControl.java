// Stand-in for the vendor play-control library (org.selvevel.playcontrol.JNIRenterixPlayControl): a client of a remote
// player's control port. A connection is a reachable host:port; each message is POSTed there as a JSON-RPC request
// (to the JSON-RPC endpoint path of jsonrpc.api.config.JsonRpcConfig) and the reply body is handed to the callback.
// All answers come on a background thread.
package org.selvevel.playcontrol;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import jsonrpc.api.config.JsonRpcConfig;

public class JNIRenterixPlayControl {

	/** What a connection reports. */
	public interface PlayControlListener {
		/** id is the new connection's number (from 1), or 0 when the player could not be reached. */
		void onConnect(int id);

		/** The reply to a message sent with sendMsg (empty when the player answered nothing). */
		void onMessage(int id, String message);

		/** The connection id is closed (after stopRemoteClient). */
		void onDisconnect(int id);
	}

	private static final int TIMEOUT_MS = 3000;
	private static final Map<Integer, String> connections = new HashMap<Integer, String>();
	private static final Map<Integer, PlayControlListener> listeners = new HashMap<Integer, PlayControlListener>();
	private static int nextId = 1;

	private JNIRenterixPlayControl() {
	}

	public static void init(String logFolder, String name, int maxClients) {
	}

	public static synchronized void deInit() {
		connections.clear();
		listeners.clear();
	}

	public static void connect(final PlayControlListener listener, final String host, final int port) {
		new Thread(() -> {
			int id = 0;
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
				synchronized (JNIRenterixPlayControl.class) {
					id = nextId++;
					connections.put(id, "http://" + host + ":" + port);
					listeners.put(id, listener);
				}
			} catch (Exception e) {
				id = 0;
			}
			listener.onConnect(id);
		}, "playcontrol-connect").start();
	}

	public static void sendMsg(final int id, final String message) {
		final String base;
		final PlayControlListener listener;
		synchronized (JNIRenterixPlayControl.class) {
			base = connections.get(id);
			listener = listeners.get(id);
		}
		if (base == null) {
			return;
		}
		new Thread(() -> {
			String reply = "";
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(base + JsonRpcConfig.endpointPath).openConnection();
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(message.getBytes(StandardCharsets.UTF_8));
				}
				try (InputStream in = conn.getInputStream()) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						body.write(buffer, 0, n);
					}
					reply = body.toString("UTF-8");
				}
				conn.disconnect();
			} catch (Exception e) {
				reply = "";
			}
			listener.onMessage(id, reply);
		}, "playcontrol-send").start();
	}

	public static void stopRemoteClient(final PlayControlListener listener, final int id) {
		synchronized (JNIRenterixPlayControl.class) {
			connections.remove(id);
			listeners.remove(id);
		}
		new Thread(() -> listener.onDisconnect(id), "playcontrol-stop").start();
	}
}
