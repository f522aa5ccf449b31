// Stand-in for the vendor SSDP library (cn.goland.newssdp.NewSsdp): finds media servers with a real SSDP M-SEARCH over
// UDP. The search goes to a target set with setSearchTarget(host, port), by default the SSDP group 239.255.255.250:1900.
// Each "HTTP/1.1 200 OK" answer gives a server: LOCATION http://host:port/ gives the address (and protocol), USN
// "uuid:ID[::TYPE]" the id and the service type (TYPE when it is a plain name such as "vms-box" or "vms_playto_box";
// "vms", a media server, when it is a UPnP URN or missing), SERVER the name, VERSION the server's version. The list of
// found servers is the answers to the last search; the current server is the one last set with setCurrentServer.
package cn.goland.newssdp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class NewSsdp {

	public static class SStateInfo {
		public String device_uuid_;
		public String device_name_;
		public String service_type_;
		public String service_hostip_;
		public String service_hostport_;
		public String service_protocol_;
		public String service_version_;
		public String service_vtxport;
		public String service_tcpport;
		public String token_id_;
		/** The server is the one the app connected to last. */
		public boolean is_last_connect;

		/** A server has an address and an id. */
		public boolean IsLegal() {
			return !isEmpty(service_hostip_) && !isEmpty(device_uuid_);
		}

		SStateInfo copy() {
			SStateInfo c = new SStateInfo();
			c.device_uuid_ = device_uuid_;
			c.device_name_ = device_name_;
			c.service_type_ = service_type_;
			c.service_hostip_ = service_hostip_;
			c.service_hostport_ = service_hostport_;
			c.service_protocol_ = service_protocol_;
			c.service_version_ = service_version_;
			c.service_vtxport = service_vtxport;
			c.service_tcpport = service_tcpport;
			c.token_id_ = token_id_;
			c.is_last_connect = is_last_connect;
			return c;
		}

		boolean sameServer(SStateInfo other) {
			if (!isEmpty(device_uuid_) && !isEmpty(other.device_uuid_)) {
				return device_uuid_.equals(other.device_uuid_);
			}
			return service_hostip_ != null && service_hostip_.equals(other.service_hostip_)
					&& service_hostport_ != null && service_hostport_.equals(other.service_hostport_);
		}
	}

	public static final String SSDP_GROUP = "239.255.255.250";
	public static final int SSDP_PORT = 1900;
	/** How long a search waits for answers. */
	private static final int SEARCH_WINDOW_MS = 1000;

	private static String targetHost = SSDP_GROUP;
	private static int targetPort = SSDP_PORT;
	private static final ArrayList<SStateInfo> servers = new ArrayList<SStateInfo>();
	private static SStateInfo current;
	private static final Object searchLock = new Object();

	private NewSsdp() {
	}

	/** Where the M-SEARCH goes: the SSDP group by default, or e.g. 127.0.0.1 and a local server's SSDP port. */
	public static synchronized void setSearchTarget(String host, int port) {
		targetHost = host;
		targetPort = port;
	}

	/** Searches again (blocking for about a second); the servers that answer become the list. */
	public static void refreshServersList() {
		String host;
		int port;
		synchronized (NewSsdp.class) {
			host = targetHost;
			port = targetPort;
		}
		ArrayList<SStateInfo> found = new ArrayList<SStateInfo>();
		synchronized (searchLock) {
			try {
				search(host, port, found);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		synchronized (NewSsdp.class) {
			servers.clear();
			servers.addAll(found);
		}
	}

	public static synchronized ArrayList<SStateInfo> getServersList() {
		ArrayList<SStateInfo> list = new ArrayList<SStateInfo>();
		for (SStateInfo s : servers) {
			list.add(s.copy());
		}
		return list;
	}

	/** The found servers that are remote players ("vms_playto_*" service types). */
	public static synchronized ArrayList<SStateInfo> getPlayToList() {
		ArrayList<SStateInfo> list = new ArrayList<SStateInfo>();
		for (SStateInfo s : servers) {
			if (s.service_type_ != null && s.service_type_.startsWith("vms_playto")) {
				list.add(s.copy());
			}
		}
		return list;
	}

	public static synchronized void setCurrentServer(SStateInfo info) {
		current = info == null ? null : info.copy();
	}

	/**
	 * The server to connect to: with a uuid, the found server with that id; otherwise the last connected server
	 * (is_last_connect set, its found entry if it answered), else the found server at index. null when there is none.
	 */
	public static synchronized SStateInfo selectServer(int index, String uuid) {
		if (uuid != null) {
			for (SStateInfo s : servers) {
				if (uuid.equals(s.device_uuid_)) {
					return s.copy();
				}
			}
			return null;
		}
		if (current != null) {
			SStateInfo last = current.copy();
			for (SStateInfo s : servers) {
				if (s.sameServer(current)) {
					last = s.copy();
				}
			}
			last.is_last_connect = true;
			return last;
		}
		return index >= 0 && index < servers.size() ? servers.get(index).copy() : null;
	}

	private static void search(String host, int port, ArrayList<SStateInfo> found) throws IOException {
		String request = "M-SEARCH * HTTP/1.1\r\n" + "HOST: " + host + ":" + port + "\r\n"
				+ "MAN: \"ssdp:discover\"\r\n" + "MX: 1\r\n" + "ST: ssdp:all\r\n\r\n";
		byte[] data = request.getBytes(StandardCharsets.US_ASCII);
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
			long end = System.currentTimeMillis() + SEARCH_WINDOW_MS;
			byte[] buffer = new byte[4096];
			for (long left = SEARCH_WINDOW_MS; left > 0; left = end - System.currentTimeMillis()) {
				socket.setSoTimeout((int) left);
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException e) {
					break;
				}
				SStateInfo info = parse(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8),
						packet.getAddress().getHostAddress());
				if (info == null) {
					continue;
				}
				boolean known = false;
				for (SStateInfo s : found) {
					known |= s.sameServer(info);
				}
				if (!known) {
					found.add(info);
				}
			}
		}
	}

	/** One search answer as a server, or null when it is not a 200 answer with a usable LOCATION. */
	static SStateInfo parse(String answer, String sender) {
		String[] lines = answer.split("\r?\n");
		if (lines.length == 0 || !lines[0].trim().toUpperCase(Locale.US).matches("HTTP/1\\.1 200 OK")) {
			return null;
		}
		String location = null;
		String usn = null;
		String server = null;
		String version = null;
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (colon <= 0) {
				continue;
			}
			String name = line.substring(0, colon).trim().toUpperCase(Locale.US);
			String value = line.substring(colon + 1).trim();
			if (name.equals("LOCATION")) {
				location = value;
			} else if (name.equals("USN")) {
				usn = value;
			} else if (name.equals("SERVER")) {
				server = value;
			} else if (name.equals("VERSION")) {
				version = value;
			}
		}
		if (location == null) {
			return null;
		}
		SStateInfo info = new SStateInfo();
		try {
			URI uri = new URI(location);
			info.service_hostip_ = uri.getHost() != null ? uri.getHost() : sender;
			info.service_hostport_ = uri.getPort() > 0 ? String.valueOf(uri.getPort()) : "";
			info.service_protocol_ = uri.getScheme();
		} catch (Exception e) {
			return null;
		}
		info.service_type_ = "vms";
		if (usn != null) {
			String id = usn.startsWith("uuid:") ? usn.substring(5) : usn;
			int split = id.indexOf("::");
			if (split >= 0) {
				String type = id.substring(split + 2);
				id = id.substring(0, split);
				if (type.length() > 0 && type.indexOf(':') < 0) {
					info.service_type_ = type;
				}
			}
			info.device_uuid_ = id;
		}
		info.device_name_ = server;
		info.service_version_ = version;
		return info;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
