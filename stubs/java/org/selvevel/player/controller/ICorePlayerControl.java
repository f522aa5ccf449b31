// Stand-in for the vendor player core's control interface (org.selvevel.player.controller.ICorePlayerControl).
// Times are in milliseconds.
package org.selvevel.player.controller;

public interface ICorePlayerControl {

	boolean isPlaying();

	void pause();

	void resume();

	void seekTo(int position);

	long getCurrentPosition();

	long getDuration();
}
