package renterix.me.core.model;

import java.io.Serializable;

/**
 * One media server or file source (SSDP/QR server, UPnP device, FTP/SMB/NFS share).
 * Two entries are the same server when their uuids match, or, without uuids, their host and port.
 */
public class ServerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String user;
	private String password;
	private String host;
	private Integer port;
	private String type;
	private String brand;
	private String key;
	private String path;
	private int state;
	private String uuid;
	private String version;
	private String protocol;
	private String vtxPort;
	private String tcpPort;
	private String token;
	private String domain;
	private String charset;
	private String backupPath;
	private long lastBackupTime;

	public ServerInfo() {
	}

	public ServerInfo(String id, String name, String user, String password, String host, Integer port,
			String type, String brand, String key, String path, int state, String uuid, String version,
			String protocol, String vtxPort, String tcpPort, String token) {
		this.id = id;
		this.name = name;
		this.user = user;
		this.password = password;
		this.host = host;
		this.port = port;
		this.type = type;
		this.brand = brand;
		this.key = key;
		this.path = path;
		this.state = state;
		this.uuid = uuid;
		this.version = version;
		this.protocol = protocol;
		this.vtxPort = vtxPort;
		this.tcpPort = tcpPort;
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	/** The device key (a UPnP device's udn), else the session token the server announced. */
	public String getKey() {
		return key != null ? key : token;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** Marks the server as not connected, so the next use opens a new connection. */
	public void resetSession() {
		state = 0;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/** The server's HTTP (JSON-RPC) port as announced; empty means the default. */
	public String getVtxPort() {
		return vtxPort;
	}

	public void setVtxPort(String vtxPort) {
		this.vtxPort = vtxPort;
	}

	/** The server's media stream port as announced; empty means the default. */
	public String getTcpPort() {
		return tcpPort;
	}

	public void setTcpPort(String tcpPort) {
		this.tcpPort = tcpPort;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getBackupPath() {
		return backupPath;
	}

	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}

	public long getLastBackupTime() {
		return lastBackupTime;
	}

	public void setLastBackupTime(long lastBackupTime) {
		this.lastBackupTime = lastBackupTime;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ServerInfo)) {
			return false;
		}
		ServerInfo other = (ServerInfo) o;
		if (uuid != null && other.uuid != null) {
			return uuid.equals(other.uuid);
		}
		return same(host, other.host) && same(port, other.port);
	}

	/** Constant: equality falls back from uuid to host and port, so no field fits every pair. */
	@Override
	public int hashCode() {
		return 31;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
