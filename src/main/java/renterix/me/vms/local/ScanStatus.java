/*
 * Volatile because the scan thread and the main thread both read and write it.
 */
package renterix.me.vms.local;

/**
 * State of the video scan of MediaScanService: 0 idle, 1 scanning, 2 paused.
 */
public final class ScanStatus {
	public static volatile int state;

	private ScanStatus() {
	}
}
