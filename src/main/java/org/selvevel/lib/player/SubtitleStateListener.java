package org.selvevel.lib.player;

public interface SubtitleStateListener {
	SubtitleState onSubtitleStateChanged(SubtitleState state);
}
