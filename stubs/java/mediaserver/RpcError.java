// Part of the media-server stand-in (stands in for the home media server the app talks to): a JSON-RPC error answer.
package mediaserver;

final class RpcError extends Exception {

	private static final long serialVersionUID = 1L;

	static final int PARSE_ERROR = -32700;
	static final int INVALID_REQUEST = -32600;
	static final int METHOD_NOT_FOUND = -32601;
	static final int INVALID_PARAMS = -32602;
	static final int NOT_FOUND = -32001;

	final int code;

	RpcError(int code, String message) {
		super(message);
		this.code = code;
	}
}
