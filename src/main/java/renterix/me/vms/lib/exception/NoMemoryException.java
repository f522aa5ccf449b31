/*
 * A StorageFullException narrowed to one file, so handlers for StorageException also catch it.
 */
package renterix.me.vms.lib.exception;

/**
 * Too little free space for one file of a given size (thrown by StorageUtils.ensureSpace).
 */
public class NoMemoryException extends StorageFullException {
	private static final long serialVersionUID = 1L;
}
