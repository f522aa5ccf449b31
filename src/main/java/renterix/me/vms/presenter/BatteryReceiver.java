/*
 * Receives the battery broadcasts registered by BatteryIndicator.startMonitoring and pushes each
 * new level and plug state into the indicator, using the same conversion startMonitoring applies
 * to the first sticky intent.
 */
package renterix.me.vms.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryReceiver extends BroadcastReceiver {
	final BatteryIndicator owner;

	BatteryReceiver(BatteryIndicator owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		int rawlevel = intent.getIntExtra("level", -1);
		int scale = intent.getIntExtra("scale", -1);
		int status = intent.getIntExtra("plugged", -1);
		int level = -1;
		// Same percent rule as startMonitoring: raw level over scale times 100, else -1.
		if (rawlevel >= 0 && scale > 0) {
			level = rawlevel * 100 / scale;
		}
		if (status == BatteryManager.BATTERY_PLUGGED_AC
				|| status == BatteryManager.BATTERY_PLUGGED_USB) {
			owner.setPercent(level);
			owner.updateBattery(BatteryIndicator.STATE_CHARGING);
		} else {
			owner.setPercent(level);
			owner.updateBattery(BatteryIndicator.STATE_DISCHARGING);
		}
	}

}
