// Stand-in for the JSON-RPC client library's global setup (jsonrpc.api): endpoint path, timeouts and the shared mapper.
package jsonrpc.api.config;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public final class JsonRpcConfig {

	/** Path of the JSON-RPC endpoint below the server's base URL. */
	public static String endpointPath = "/jsonrpc";
	public static int connectTimeoutMs = 5000;
	public static int readTimeoutMs = 15000;

	private static ObjectMapper mapper;

	private JsonRpcConfig() {
	}

	public static synchronized void init() {
		if (mapper == null) {
			ObjectMapper m = new ObjectMapper();
			m.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			m.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			m.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
			mapper = m;
		}
	}

	public static ObjectMapper getMapper() {
		init();
		return mapper;
	}
}
