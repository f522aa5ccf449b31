package org.selvevel.lib.player;

/**
 * The screen that drives the current play-to session.
 */
public interface PlayToListener {
}
