/*
 * Subclasses call createActivity from their own onCreate in place of super.onCreate, because it
 * runs that framework step; a null or empty title keeps the default title.
 */
package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

/**
 * Base of plain screens. createActivity runs the framework's onCreate and sets the title when one
 * is given.
 */
public class BaseActivity extends FragmentActivity {

	protected void createActivity(Bundle savedInstanceState, String title) {
		super.onCreate(savedInstanceState);
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
	}
}
