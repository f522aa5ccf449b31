// Stand-in for the vendor player core (org.selvevel.player.AbsRenterixPlayer): the player as its listeners see it.
package org.selvevel.player;

import android.media.MediaPlayer;

public abstract class AbsRenterixPlayer {

	/** onSeekState: the seek has completed. */
	public static final int SEEK_COMPLETE = 6;

	public interface OnCompletionListener {
		void onCompletion(AbsRenterixPlayer player);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	/** onOmx: the hardware decoder of type could (or, fallback true, could not) be used. */
	public interface OnOmxlistener {
		void onOmx(AbsRenterixPlayer player, int type, boolean fallback);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnSeekStateListener {
		void onSeekState(int state);
	}

	public interface OnVideoPauseListener {
		void onPause(AbsRenterixPlayer player);
	}

	public interface OnVideoResumeListener {
		void onResume(AbsRenterixPlayer player);
	}

	public interface OnVideoStartListener {
		void onStart(AbsRenterixPlayer player);
	}

	public interface OnVideoStopListener {
		void onStop(AbsRenterixPlayer player);
	}
}
