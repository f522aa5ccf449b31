/*
 * Forwards an ObjectNode request to the RpcClient singleton, either to its default target or to an
 * explicit host and port.
 */
package renterix.me.vms.lib.client;

import java.io.IOException;

import jsonrpc.api.client.RpcClient;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Sends a JSON-RPC request: execute to the current server, executeForClient to the server at the
 * given host and port, naming the user (if any) in the request's params.
 */
public final class ClientRequestHelper {

	private ClientRequestHelper() {
	}

	public static ObjectNode execute(ObjectNode request) throws IOException {
		return RpcClient.getInstance().execute(request);
	}

	public static ObjectNode executeForClient(ObjectNode request, String host, int port, String user)
			throws IOException {
		// The user is written into the request's own params, so the caller's node is changed. When
		// params is not an object, or the user is null, the request goes unchanged.
		if (user != null) {
			JsonNode params = request.get("params");
			if (params instanceof ObjectNode) {
				((ObjectNode) params).put("user", user);
			}
		}
		return RpcClient.getInstance().execute(request, host, port);
	}
}
