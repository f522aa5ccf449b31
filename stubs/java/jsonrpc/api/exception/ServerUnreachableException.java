// Stand-in for the JSON-RPC client library's exceptions (jsonrpc.api): no server is set, or the current one cannot be connected to.
package jsonrpc.api.exception;

public class ServerUnreachableException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServerUnreachableException(String message) {
		super(message);
	}

	public ServerUnreachableException(String message, Throwable cause) {
		super(message, cause);
	}
}
