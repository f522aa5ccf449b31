package org.selvevel.lib.player;

public interface PlaySettingListener {
	PlaySetting onPlaySettingChanged(PlaySetting setting);
}
