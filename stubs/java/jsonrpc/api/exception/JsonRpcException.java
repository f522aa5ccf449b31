// Stand-in for the JSON-RPC client library's exceptions (jsonrpc.api): base of the checked call errors.
package jsonrpc.api.exception;

public class JsonRpcException extends Exception {

	private static final long serialVersionUID = 1L;

	public JsonRpcException(String message) {
		super(message);
	}

	public JsonRpcException(String message, Throwable cause) {
		super(message, cause);
	}
}
