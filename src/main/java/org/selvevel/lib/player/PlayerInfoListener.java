package org.selvevel.lib.player;

import org.selvevel.lib.core.SubtitleConfig;

public interface PlayerInfoListener {
	/** The answer to PlayerController.querySubtitleSettings. */
	SubtitleConfig onPlayerInfo(SubtitleConfig config);
}
