// Part of the media-server stand-in (stands in for the home media server's SSDP discovery): answers each M-SEARCH
// datagram sent to the address and port it is given with a unicast "HTTP/1.1 200 OK" datagram to the sender; its
// VERSION header is the server's version as it stands at that moment.
package mediaserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;

import org.codehaus.jackson.JsonNode;

final class SsdpResponder extends Thread {

	static final String DEFAULT_ST = "urn:schemas-upnp-org:device:MediaServer:1";

	private final DatagramSocket socket;
	private final String host;
	private final int httpPort;
	private final String name;
	private final String uuid;
	private final JsonNode server;

	SsdpResponder(String address, int port, String host, int httpPort, String name, String uuid, JsonNode server)
			throws IOException {
		super("mediaserver-ssdp");
		setDaemon(true);
		InetAddress group = InetAddress.getByName(address);
		if (group.isMulticastAddress()) {
			MulticastSocket ms = new MulticastSocket(port);
			ms.joinGroup(new InetSocketAddress(group, port), null);
			socket = ms;
		} else {
			socket = new DatagramSocket(new InetSocketAddress(group, port));
		}
		this.host = host;
		this.httpPort = httpPort;
		this.name = name;
		this.uuid = uuid;
		this.server = server;
	}

	int getPort() {
		return socket.getLocalPort();
	}

	void close() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				String request = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
				if (!request.startsWith("M-SEARCH")) {
					continue;
				}
				byte[] reply = reply(header(request, "ST")).getBytes(StandardCharsets.UTF_8);
				socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
			} catch (IOException e) {
				if (!socket.isClosed()) {
					System.err.println("ssdp: " + e);
				}
			}
		}
	}

	private static String header(String message, String name) {
		for (String line : message.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	private String reply(String st) {
		String target = st == null || st.isEmpty() || "ssdp:all".equals(st) ? DEFAULT_ST : st;
		return "HTTP/1.1 200 OK\r\n"
				+ "CACHE-CONTROL: max-age=1800\r\n"
				+ "EXT:\r\n"
				+ "LOCATION: http://" + host + ":" + httpPort + "/\r\n"
				+ "SERVER: " + name + "\r\n"
				+ "ST: " + target + "\r\n"
				+ "USN: uuid:" + uuid + "::" + target + "\r\n"
				+ "VERSION: " + server.path("version").asText() + "\r\n"
				+ "\r\n";
	}
}
