/*
 * One call per pick; ip and port identify the server that upgrade refers to.
 */
package renterix.me.vms.dialog;

/**
 * What was picked in the server list: 0 the folder row, 1 a server (connected, or with upgrade set:
 * the server at ip:port is too old and must be upgraded first), 2 the server already connected.
 */
public interface ServerSelectCallback {
	void onResult(int result, boolean upgrade, String ip, int port);
}
