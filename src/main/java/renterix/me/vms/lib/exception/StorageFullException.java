/*
 * A StorageException; NoMemoryException narrows it to lacking space for one file.
 */
package renterix.me.vms.lib.exception;

/**
 * Local storage has too little free space.
 */
public class StorageFullException extends StorageException {
	private static final long serialVersionUID = 1L;
}
