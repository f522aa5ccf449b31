// Stand-in for the vendor player core (org.selvevel.player.RenterixPlayer): the core's global set-up. Playback itself
// runs on Android's MediaPlayer inside RenterixVideoView, which needs no native core.
package org.selvevel.player;

import android.content.Context;

public class RenterixPlayer extends AbsRenterixPlayer {

	private static String logFolder;
	private static String bdCacheFolder;
	private static boolean coreReady;

	public static synchronized void ntSetLogFolder(String folder) {
		logFolder = folder;
	}

	public static synchronized void ntSetBDCacheFolder(String folder) {
		bdCacheFolder = folder;
	}

	public static synchronized void ntInitPlayerCore(Context context) {
		coreReady = true;
	}
}
