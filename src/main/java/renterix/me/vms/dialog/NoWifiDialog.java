/*
 * AlertDialog built fully in its constructor; the caller only has to show it.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Tells the user Wi-Fi is off; OK opens the Wi-Fi settings, cancel only closes.
 */
public final class NoWifiDialog extends AlertDialog {

	public NoWifiDialog(final Activity activity) {
		super(activity);
		setMessage(activity.getString(R.string.wifi_is_off));
		setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the system Wi-Fi settings from the activity; the dialog closes by itself,
				// as AlertDialog buttons do.
				activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});
		// With a null listener, cancel only dismisses.
		setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
	}
}
