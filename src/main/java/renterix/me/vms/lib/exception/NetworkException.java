/*
 * The checked base type for network failures; NoNetworkException narrows it to having no
 * connection.
 */
package renterix.me.vms.lib.exception;

/**
 * No usable network (or not the kind the job needs, e.g. Wi-Fi). Not an IOException: callers catch IOException before it.
 */
public class NetworkException extends Exception {
	private static final long serialVersionUID = 1L;
}
