// Stand-in for the JSON-RPC client library's exceptions (jsonrpc.api): the server answered a call with a JSON-RPC error.
package jsonrpc.api.exception;

public class ApiCallException extends JsonRpcException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public ApiCallException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
