/*
 * Makes a SlidingMenu the activity's real content view in onCreate and routes every setContentView
 * call into its content slot. Behind content goes to the menu slot. Subclasses must call
 * super.onCreate before setting content, because the menu does not exist before that.
 */
package renterix.me.vms.ui.view.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FragmentActivity whose content sits in a SlidingMenu, with menus filled by fragments.
 */
public class BaseSlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		// Calls super to bypass this class's override, which would otherwise try to place the menu
		// inside itself.
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflates with the menu as parent so the layout params resolve, but does not attach,
		// leaving setContent to place the view.
		setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The given params are ignored; setContent always applies match-parent.
		slidingMenu.setContent(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	/**
	 * Puts a new fragment of className into the menu container, with argument key set to value,
	 * and returns it.
	 */
	public Fragment showMenuFragment(int containerId, String className, String key, int value) {
		Bundle args = new Bundle();
		args.putInt(key, value);
		Fragment fragment = Fragment.instantiate(this, className, args);
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
		// Running the pending transaction at once means the returned fragment is already attached
		// when the caller uses it.
		getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}
}
