// Stand-in for the vendor SDK start-up (org.selvevel.sdk.SdkBootstrap): nothing native to load here.
package org.selvevel.sdk;

public class SdkBootstrap {

	private static boolean started;

	private SdkBootstrap() {
	}

	public static synchronized void init() {
		started = true;
	}
}
