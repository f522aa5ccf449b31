/*
 * The checked base of the storage failures; StorageFullException and NoSdcardException extend it.
 */
package renterix.me.vms.lib.exception;

/**
 * Local storage cannot take the job.
 */
public class StorageException extends Exception {
	private static final long serialVersionUID = 1L;
}
