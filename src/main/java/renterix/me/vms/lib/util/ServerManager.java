/*
 * Keeps one process-wide instance that holds the chosen media server, the saved server list and
 * the session settings, loading the saved part lazily from a private SharedPreferences file
 * through refresh. Servers are stored as Java-serialized objects encoded in Base64, so ServerInfo
 * must stay serializable for saving and reloading to work. Every change of the current server goes
 * through setCurrentServer, which keeps RpcClient's host and port in step. Changes to the list,
 * the mode or the user outlive the process only once save is called.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jsonrpc.api.client.RpcClient;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;

/**
 * The media server the app talks to, the servers the user saved (kept in SharedPreferences), the
 * connect state, the mode and the signed-in user. Whenever the current server changes, the JSON-RPC
 * client is pointed at its host and port.
 */
public final class ServerManager {

	private static final String PREFS = "server_manager";
	private static final String KEY_CURRENT = "current";
	private static final String KEY_SERVERS = "servers";
	private static final String KEY_MODE = "mode";
	private static final String KEY_USER = "user_name";

	/** Data cached for the current server; cleared when it goes away. */
	public static final Map<String, Object> serverCache = new ConcurrentHashMap<String, Object>();

	private static ServerManager instance;

	private ServerInfo currentServer;
	private ServerInfo backupServer;
	private final List<ServerInfo> servers = new ArrayList<ServerInfo>();
	private int connectState;
	private int mode;
	private String userName;
	private String loginToken;
	private int loginType;
	private String loginName;
	private String loginPassword;
	private String localUuid;
	private int localPort;
	private String localName;
	private String serverType;
	/**
	 * Set only once preferences could be read, so a refresh that runs before the application
	 * exists is tried again on the next call.
	 */
	private boolean loaded;

	private ServerManager() {
	}

	public static synchronized ServerManager getInstance() {
		if (instance == null) {
			instance = new ServerManager();
			// refresh does nothing until VMSApp has an instance; the getters that call refresh
			// load the saved state later.
			instance.refresh();
		}
		return instance;
	}

	/** Reads the saved servers once, as soon as the application is there. */
	public synchronized void refresh() {
		if (loaded) {
			return;
		}
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return;
		}
		loaded = true;
		// Both values decode to null when they are missing, empty or unreadable, so a corrupt
		// entry just leaves the manager empty.
		Object current = decode(prefs.getString(KEY_CURRENT, null));
		Object list = decode(prefs.getString(KEY_SERVERS, null));
		if (list instanceof List) {
			for (Object o : (List<?>) list) {
				servers.add((ServerInfo) o);
			}
		}
		mode = prefs.getInt(KEY_MODE, 0);
		userName = prefs.getString(KEY_USER, null);
		// A server already chosen in this process wins over the saved one, and going through
		// setCurrentServer points RpcClient at it.
		if (currentServer == null && current instanceof ServerInfo) {
			setCurrentServer((ServerInfo) current);
		}
	}

	public synchronized ServerInfo getCurrentServer() {
		refresh();
		return currentServer;
	}

	public synchronized void setCurrentServer(ServerInfo server) {
		currentServer = server;
		if (server == null) {
			RpcClient.setServer(null, 0);
		} else {
			Integer port = server.getPort();
			// A server without a port is passed to RpcClient as port 0.
			RpcClient.setServer(server.getHost(), port == null ? 0 : port.intValue());
		}
	}

	/** Adds a server to the saved ones, or replaces the saved entry of the same server. */
	public synchronized void addServer(ServerInfo server) {
		// Matching uses ServerInfo's equality, so an equal entry is replaced in place and keeps
		// its list position; the passed object itself may be changed, and only the in-memory list
		// is updated until save.
		int index = servers.indexOf(server);
		if (index >= 0) {
			// an entry without an id keeps the one given to the saved server (the backup server id),
			// and one without a backup folder keeps the saved one (the low disk check reads it)
			if (server.getId() == null) {
				server.setId(servers.get(index).getId());
			}
			if (server.getBackupPath() == null) {
				server.setBackupPath(servers.get(index).getBackupPath());
			}
			servers.set(index, server);
		} else {
			servers.add(server);
		}
	}

	public synchronized void removeServer(ServerInfo server) {
		// Removes the first equal entry, in memory only; save persists the removal.
		servers.remove(server);
	}

	public synchronized List<ServerInfo> getServers() {
		refresh();
		// Returns a copy, so callers change the saved list only through addServer or removeServer.
		return new ArrayList<ServerInfo>(servers);
	}

	public synchronized int getServerCount() {
		refresh();
		return servers.size();
	}

	/** Saves the current server (adding it to the saved ones), the saved servers, the mode and the user. */
	public synchronized void save() {
		// Loading first matters: saving before the saved list was read would overwrite it with
		// just the in-memory entries.
		refresh();
		if (currentServer != null) {
			// The current server always ends up in the saved list, merged through addServer.
			addServer(currentServer);
		}
		SharedPreferences prefs = prefs();
		// Without the application nothing is written, although the current server was still added
		// to the in-memory list.
		if (prefs == null) {
			return;
		}
		// A value that fails to encode becomes null, and putString with null removes that key;
		// apply writes in the background.
		prefs.edit().putString(KEY_CURRENT, encode(currentServer))
				.putString(KEY_SERVERS, encode(new ArrayList<ServerInfo>(servers)))
				.putInt(KEY_MODE, mode).putString(KEY_USER, userName).apply();
	}

	/** 1 connected, 0 not. */
	public synchronized int getConnectState() {
		return connectState;
	}

	public synchronized void setConnectState(int state) {
		connectState = state;
	}

	public synchronized boolean isConnected() {
		// Needs both a connected state and a chosen server; for example, state 1 after
		// setCurrentServer(null) reads as not connected.
		return connectState == 1 && currentServer != null;
	}

	/** 1 plays on the server, 0 on the phone. */
	public synchronized void setMode(int mode) {
		this.mode = mode;
	}

	public synchronized boolean isServerMode() {
		return mode == 1;
	}

	public synchronized void setUserName(String name) {
		userName = name;
	}

	public synchronized String getUserName() {
		return userName;
	}

	public synchronized void setLoginInfo(String token, int type, String name, String password) {
		loginToken = token;
		loginType = type;
		loginName = name;
		loginPassword = password;
	}

	/** A box reached by QR code: its id, its port, its name and its kind ("movieid", "duration"). */
	public synchronized void setLocalServer(String uuid, int port, String name, String type) {
		localUuid = uuid;
		localPort = port;
		localName = name;
		serverType = type;
	}

	/** The address the box is reached at. */
	public synchronized void setBackupServer(ServerInfo server) {
		backupServer = server;
	}

	/** Makes the box given by setLocalServer and setBackupServer the current server. */
	public synchronized void connect() {
		// Without a backup server the call does nothing and the current server stays as it was.
		if (backupServer == null) {
			return;
		}
		// Only missing fields are filled, so values already on the backup server win over those
		// from setLocalServer; the backup object itself is changed.
		if (backupServer.getUuid() == null) {
			backupServer.setUuid(localUuid);
		}
		if (backupServer.getName() == null) {
			backupServer.setName(localName);
		}
		if (backupServer.getPort() == null) {
			backupServer.setPort(localPort);
		}
		// Not saved here; call save to keep it.
		setCurrentServer(backupServer);
	}

	/** The kind of box set by setLocalServer, else the current server's type. */
	public synchronized String getServerType() {
		// Once setLocalServer has given a type, that type is returned even after the current
		// server changes, until it is set to null again.
		if (serverType != null) {
			return serverType;
		}
		return currentServer == null ? null : currentServer.getType();
	}

	/** A box reached by QR code ("moviebar"): it has no media management of its own. */
	public synchronized boolean isCloudServer() {
		return currentServer != null && "moviebar".equals(currentServer.getType());
	}

	public boolean isLimitedMode() {
		return isCloudServer();
	}

	public boolean isMoreHidden() {
		return isCloudServer();
	}

	public synchronized String getHost() {
		return currentServer == null ? null : currentServer.getHost();
	}

	public synchronized int getPort() {
		Integer port = currentServer == null ? null : currentServer.getPort();
		// Returns 0 when there is no current server or the server has no port.
		return port == null ? 0 : port.intValue();
	}

	public synchronized String getKey() {
		return currentServer == null ? null : currentServer.getKey();
	}

	public synchronized String getServerName() {
		return currentServer == null ? null : currentServer.getName();
	}

	private static SharedPreferences prefs() {
		VMSApp app = VMSApp.getInstance();
		// Null before the application object exists; callers then skip reading or writing.
		return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String encode(Object value) {
		if (value == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Writes the object with Java serialization; a value that is not serializable throws
			// an IOException and is logged and dropped.
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			// NO_WRAP keeps the text on one line, and decode reads it back with the same flag.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			Logger.debug("ServerManager save " + e.getMessage());
			return null;
		}
	}

	private static Object decode(String text) {
		// Null and empty strings both mean nothing was saved.
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			Logger.debug("ServerManager load " + e.getMessage());
			return null;
		}
	}
}
