// Stand-in for the JSON-RPC client library's call base (jsonrpc.api): builds a JSON-RPC 2.0 request and reads the
// result as one T (getResult) or as a list of T (getResults; the result is an array, or an object holding the array).
package jsonrpc.api.call;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.JavaType;

import jsonrpc.api.config.JsonRpcConfig;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ApiResponseException;

public abstract class AbstractCall<T> {

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	protected final ObjectNode params = JsonRpcConfig.getMapper().createObjectNode();
	private final JavaType type;
	private final String listKey;
	private final int id = NEXT_ID.getAndIncrement();
	private T result;
	private ArrayList<T> results;

	/** A call whose result is one T, or an array of T. */
	protected AbstractCall(Class<T> type) {
		this(JsonRpcConfig.getMapper().getTypeFactory().constructType(type), null);
	}

	/** A call whose result object holds its list of T under listKey. */
	protected AbstractCall(Class<T> type, String listKey) {
		this(JsonRpcConfig.getMapper().getTypeFactory().constructType(type), listKey);
	}

	protected AbstractCall(JavaType type, String listKey) {
		this.type = type;
		this.listKey = listKey;
	}

	/** The JSON-RPC method name, "Namespace.Method". */
	public abstract String getName();

	public ObjectNode getRequest() {
		ObjectNode request = JsonRpcConfig.getMapper().createObjectNode();
		request.put("jsonrpc", "2.0");
		request.put("method", getName());
		request.put("id", id);
		request.put("params", params);
		return request;
	}

	public void setResponse(ObjectNode response) throws ApiCallException, ApiResponseException {
		JsonNode error = response.get("error");
		if (error != null && !error.isNull()) {
			throw new ApiCallException(error.path("code").getIntValue(), getName() + ": " + error.path("message").getTextValue());
		}
		if (!response.has("result")) {
			throw new ApiResponseException(getName() + ": response without result");
		}
		JsonNode node = response.get("result");
		if (listKey != null) {
			node = node.get(listKey);
		}
		ObjectMapper mapper = JsonRpcConfig.getMapper();
		try {
			result = null;
			results = new ArrayList<T>();
			if (node != null && node.isArray()) {
				for (JsonNode item : node) {
					T value = mapper.readValue(item, type);
					results.add(value);
				}
				if (!results.isEmpty()) {
					result = results.get(0);
				}
			} else if (node != null && !node.isNull()) {
				result = mapper.readValue(node, type);
				results.add(result);
			}
		} catch (java.io.IOException e) {
			throw new ApiResponseException(getName() + ": " + e.getMessage(), e);
		}
	}

	public T getResult() {
		return result;
	}

	public ArrayList<T> getResults() {
		return results;
	}

	protected final void put(String name, String value) {
		if (value != null) {
			params.put(name, value);
		}
	}

	protected final void put(String name, Integer value) {
		if (value != null) {
			params.put(name, value.intValue());
		}
	}

	protected final void put(String name, Object value) {
		if (value != null) {
			params.put(name, JsonRpcConfig.getMapper().valueToTree(value));
		}
	}
}
