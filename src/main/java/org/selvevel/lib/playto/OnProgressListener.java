package org.selvevel.lib.playto;

public interface OnProgressListener {
	PlayProgress onProgress(PlayProgress progress);
}
