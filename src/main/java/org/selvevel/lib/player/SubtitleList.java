package org.selvevel.lib.player;

import java.util.ArrayList;

public final class SubtitleList {
	public final ArrayList<SubtitleItem> subtitles = new ArrayList<SubtitleItem>();
}
