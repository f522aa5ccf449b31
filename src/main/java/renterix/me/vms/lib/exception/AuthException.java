/*
 * A checked exception with no message or fields; its type alone signals the failure.
 */
package renterix.me.vms.lib.exception;

/**
 * The server refused the user name or password. Not an IOException: callers test IOException first.
 */
public class AuthException extends Exception {
	private static final long serialVersionUID = 1L;
}
