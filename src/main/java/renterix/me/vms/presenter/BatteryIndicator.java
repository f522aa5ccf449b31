/*
 * Shows the device battery level in an activity's battery views. startMonitoring registers a
 * BatteryReceiver for battery broadcasts and draws the state from the sticky intent returned at
 * registration, and the receiver repeats the same parse on each later broadcast. Both paths store
 * the percent first and then call updateBattery, which reads that stored value. stopMonitoring
 * belongs after startMonitoring, since unregistering a receiver that was never registered throws.
 */
package renterix.me.vms.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renterix.mgge.qjinzsdffdgsfd.R;

public final class BatteryIndicator {
	public static int STATE_CHARGING = 0;
	public static int STATE_DISCHARGING = 1;
	/**
	 * Last level as 0 to 100, or -1 when the broadcast lacked level or scale; updateBattery reads
	 * it, so setPercent must come first.
	 */
	public int percent;
	private TextView percentView;
	private RelativeLayout batteryLayout;
	private ImageView batteryIcon;
	private IntentFilter intentFilter;
	private BroadcastReceiver receiver = new BatteryReceiver(this);
	
	
	/**
	 * Any id missing from the layout leaves its view null, which updateBattery tolerates.
	 */
	public BatteryIndicator(Activity activity) {
		percentView = (TextView) activity.findViewById(R.id.battery_percent_id);
		batteryLayout = (RelativeLayout) activity.findViewById(R.id.battery_rl_id);
		batteryIcon = (ImageView) activity.findViewById(R.id.battery_iv_id);
	}
	
	public final void updateBattery(int status) {
			if (percentView != null) {
				percentView.setText(percent + "%");
			}
			if (batteryLayout != null && batteryIcon != null) {
				if (status == STATE_CHARGING) {
					batteryLayout.setBackgroundResource(R.drawable.battery_charge);
					batteryIcon.setVisibility(View.GONE);
				}
				else if (status == STATE_DISCHARGING) {
					// Below 10 percent only the low-battery background shows; a level of -1 lands
					// here too.
					if (percent < 10) {
						batteryLayout.setBackgroundResource(R.drawable.battery_low);
						batteryIcon.setVisibility(View.GONE);
					}
					else {
						batteryIcon.setBackgroundResource(R.drawable.battery_content);
						batteryLayout.setBackgroundResource(R.drawable.battery_bg);
						batteryIcon.setVisibility(View.VISIBLE);
						int width = batteryLayout.getLayoutParams().width;
						// The fill is sized from the outer layout's width in integer steps: width
						// 100 at 50 percent gives 100*50*4/500 = 40, and a full battery fills 80
						// of 100.
						width = width * percent * 4/500;
						ViewGroup.LayoutParams lp = batteryIcon.getLayoutParams();
						lp.width = width;
						batteryIcon.setLayoutParams(lp);
					}
				}
			}
		
		
	}
	
	public final void setPercent(int percent) {
		this.percent = percent;
	}
	
	/**
	 * Touches all three views without null checks, so each id must exist in the activity's layout.
	 */
	public final void hideBattery() {
		percentView.setVisibility(View.GONE);
		batteryLayout.setVisibility(View.GONE);
		batteryIcon.setVisibility(View.GONE);
	}
	
	public final void startMonitoring(Activity activity) {
		intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// The battery intent is sticky, so registering returns the current state at once and the
		// first draw does not wait for a broadcast.
		Intent batteryIntent = activity.registerReceiver(receiver, intentFilter);      
		int rawlevel = batteryIntent.getIntExtra("level", -1); 
		int scale = batteryIntent.getIntExtra("scale", -1);  
		int status = batteryIntent.getIntExtra("plugged", -1);  
		int level = -1;
		// Scales the raw level to percent: level 45 of scale 50 gives 90, and a missing extra
		// leaves -1.
		if (rawlevel >= 0 && scale > 0) {
			level = rawlevel * 100 / scale;
		}
		// Only AC or USB count as charging; any other plugged value, including -1 when absent, is
		// drawn as discharging.
		if (status == BatteryManager.BATTERY_PLUGGED_AC
				|| status == BatteryManager.BATTERY_PLUGGED_USB) {
			setPercent(level);
			updateBattery(STATE_CHARGING);
		}
		else {
			setPercent(level);
			updateBattery(STATE_DISCHARGING);
		}
		
	}
	
	public final void stopMonitoring(Activity activity) {
		activity.unregisterReceiver(receiver);
	}
	
}
