// Stand-in for the vendor player core's track and subtitle settings (org.selvevel.player.controller.ICorePlayerSetting).
// Stream and subtitle numbers count the tracks of that kind from 0; the getCurrent* argument is the answer when none is selected.
package org.selvevel.player.controller;

public interface ICorePlayerSetting {

	void setAudiaStream(int index);

	int getAudioStreamCount();

	int getCurrentAudioStream(int none);

	String getAudioSreamName(int index);

	int getSubtitleCount(boolean includeHidden);

	String getSubtitleName(int index);

	int getCurrentSubtitle(int none);

	void setSubtitle(int index);

	boolean getSubtitleVisible();

	void setSubtitleVisible(boolean visible);

	int getSubtitleSize();

	void setSubtitleSize(int size);

	/** The subtitle position: the fraction of the picture height above the bottom. */
	float getSubtitlePos();

	void setSubtitleBottom(int mode, float pos);

	int getSubtitleColor();

	void setSubtitleColor(int color);

	float getSubTitleDelay();

	void setSubTitleDelay(float delay);

	void changeVideoSize(int size);
}
