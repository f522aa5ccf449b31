package org.selvevel.lib.player;

public interface SubtitleListener {
	void onSubtitlesLoaded(SubtitleList subtitles);
}
