// Stand-in for the JSON-RPC client library's model base (jsonrpc.api): a bean that can be put into a request.
package jsonrpc.api;

import org.codehaus.jackson.JsonNode;

import jsonrpc.api.config.JsonRpcConfig;

public abstract class AbstractModel {

	/** The bean's public fields as a JSON object, as they go into a request's params. */
	public JsonNode toJsonNode() {
		return JsonRpcConfig.getMapper().valueToTree(this);
	}
}
