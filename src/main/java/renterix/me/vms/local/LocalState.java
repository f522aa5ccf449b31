/*
 * Plain static fields that the local pages read and write.
 */
package renterix.me.vms.local;

/**
 * Where the local pages stand: the local tab on screen (1 the phone's videos) and how the main
 * screen browses (1 folder mode).
 */
public final class LocalState {
	public static int currentTab;
	public static int browseMode;

	private LocalState() {
	}
}
