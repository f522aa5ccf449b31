package org.selvevel.lib.player;

import org.selvevel.lib.playto.PlayProgress;

public interface ProgressListener {
	PlayProgress onProgress(PlayProgress progress);
}
