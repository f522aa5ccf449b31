// Stand-in for com.hook.sdk.AppHook: attaches nothing to the base context, and back closes the screen as Android does.
package com.hook.sdk;

import android.app.Activity;
import android.content.Context;

public class AppHook {

	private AppHook() {
	}

	public static void attach(Context base) {
	}

	public static void handleBack(Activity activity) {
		activity.finish();
	}
}
