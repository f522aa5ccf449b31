// Stand-in for the JSON-RPC client library's HTTP transport (jsonrpc.api): JSON-RPC 2.0 POSTs and file GETs
// against the current media server, whose host and port the app's ServerManager sets through setServer.
package jsonrpc.api.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import jsonrpc.api.call.AbstractCall;
import jsonrpc.api.config.JsonRpcConfig;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;
import jsonrpc.api.exception.ServerUnreachableException;

public final class RpcClient {

	private static final RpcClient INSTANCE = new RpcClient();

	private static volatile String host;
	private static volatile int port;

	private RpcClient() {
	}

	public static RpcClient getInstance() {
		return INSTANCE;
	}

	/** Points the client at the current media server; a null host clears it. */
	public static synchronized void setServer(String serverHost, int serverPort) {
		host = serverHost;
		port = serverPort;
	}

	public static String getHost() {
		return host;
	}

	public static int getPort() {
		return port;
	}

	/** "http://host:port" of the current server, without a trailing slash. */
	public String getBaseUrl() {
		String h = host;
		if (h == null || h.length() == 0) {
			throw new ServerUnreachableException("no media server set");
		}
		return baseUrl(h, port);
	}

	public static String baseUrl(String serverHost, int serverPort) {
		return "http://" + serverHost + ":" + serverPort;
	}

	/** GET baseUrl + prefix + encodedPath: the body stream, which the caller closes, or null when it cannot be had. */
	public InputStream openStream(String encodedPath, String prefix) {
		String h = host;
		if (h == null || h.length() == 0) {
			return null;
		}
		try {
			HttpURLConnection conn = open(baseUrl(h, port) + prefix + encodedPath);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			return conn.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	/** Sends a request to the current server and gives the response object. */
	public ObjectNode execute(ObjectNode request) throws IOException {
		return post(getBaseUrl(), request);
	}

	/** Sends a request to the given server and gives the response object. */
	public ObjectNode execute(ObjectNode request, String serverHost, int serverPort) throws IOException {
		if (serverHost == null || serverHost.length() == 0) {
			throw new ServerUnreachableException("no media server set");
		}
		try {
			return post(baseUrl(serverHost, serverPort), request);
		} catch (ServerUnreachableException e) {
			// only the current media server is "unreachable"; another address fails with the connection's own error
			if (serverHost.equals(host) && serverPort == port) {
				throw e;
			}
			throw (IOException) e.getCause();
		}
	}

	/** Sends the call to the current server and hands it the response. */
	public void call(AbstractCall<?> call) throws IOException, ApiCallException, ApiResponseException {
		call.setResponse(execute(call.getRequest()));
	}

	/** Sends the call to the given server and hands it the response. */
	public void call(AbstractCall<?> call, String serverHost, int serverPort) throws IOException, ApiCallException,
			ApiResponseException {
		call.setResponse(execute(call.getRequest(), serverHost, serverPort));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(JsonRpcConfig.connectTimeoutMs);
		conn.setReadTimeout(JsonRpcConfig.readTimeoutMs);
		return conn;
	}

	private static ObjectNode post(String base, ObjectNode request) throws IOException {
		String url = base + JsonRpcConfig.endpointPath;
		byte[] body = JsonRpcConfig.getMapper().writeValueAsBytes(request);
		HttpURLConnection conn;
		int status;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			status = conn.getResponseCode();
		} catch (ConnectException | NoRouteToHostException | UnknownHostException | SocketTimeoutException e) {
			throw new ServerUnreachableException(url + ": " + e.getMessage(), e);
		}
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (in == null) {
			throw new IOException("HTTP " + status + " from " + url);
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		JsonNode node;
		try {
			node = JsonRpcConfig.getMapper().readTree(buf.toByteArray());
		} catch (IOException e) {
			throw new IOException("HTTP " + status + " from " + url + ", not JSON", e);
		}
		if (!(node instanceof ObjectNode)) {
			throw new IOException("HTTP " + status + " from " + url + ", not a JSON-RPC response");
		}
		return (ObjectNode) node;
	}
}
