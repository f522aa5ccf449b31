/*
 * Pairs a LAN device with its current play request for display; both fields are public and set
 * directly.
 */
package renterix.me.vms.bean;

import org.selvevel.lib.control.PlayRequest;

import renterix.me.core.model.ServerInfo;

/**
 * A player on the LAN that is playing: the device (serverInfo) and what it plays (playInfo).
 */
public final class NowPlayingItem {
	public ServerInfo serverInfo;
	public PlayRequest playInfo;
}
