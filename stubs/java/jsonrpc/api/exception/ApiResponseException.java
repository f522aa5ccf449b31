// Stand-in for the JSON-RPC client library's exceptions (jsonrpc.api): a response that is not a usable JSON-RPC result.
package jsonrpc.api.exception;

public class ApiResponseException extends JsonRpcException {

	private static final long serialVersionUID = 1L;

	public ApiResponseException(String message) {
		super(message);
	}

	public ApiResponseException(String message, Throwable cause) {
		super(message, cause);
	}
}
