package org.selvevel.lib.player;

/**
 * A screen attached to the player through setPlayerListener; setting null detaches the subtitle
 * look listeners that screen added.
 */
public interface PlayerListener {
}
