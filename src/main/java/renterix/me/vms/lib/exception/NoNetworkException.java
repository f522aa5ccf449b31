/*
 * A NetworkException, so handlers for NetworkException also catch this case.
 */
package renterix.me.vms.lib.exception;

/**
 * No network connection at all.
 */
public class NoNetworkException extends NetworkException {
	private static final long serialVersionUID = 1L;
}
