/*
 * A StorageException subtype, so any StorageException handler catches it too.
 */
package renterix.me.vms.lib.exception;

/**
 * External storage (SD card) is not mounted.
 */
public class NoSdcardException extends StorageException {
	private static final long serialVersionUID = 1L;
}
