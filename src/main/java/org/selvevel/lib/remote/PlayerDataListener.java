package org.selvevel.lib.remote;

public interface PlayerDataListener {
	TrackInfoList onTrackInfo(TrackInfoList tracks);
}
