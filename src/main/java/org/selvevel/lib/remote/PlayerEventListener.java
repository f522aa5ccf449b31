package org.selvevel.lib.remote;

import org.selvevel.lib.core.SubtitleStatus;

public interface PlayerEventListener {
	/** The player's subtitle look changed. */
	void onPlayerEvent(SubtitleStatus status);
}
