package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import renterix.me.vms.ui.fragment.BaseFragment;
import renterix.me.vms.ui.fragment.MovieBarPlayControlFragment;
import renterix.me.vms.ui.fragment.RemotePlayFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Hosts one fragment, named by the extra "fragment_name" (a class name), in R.id.fragment. The intent's extras become
 * the fragment's arguments; activity results and the back key are passed on to it.
 */
public class FragmentManagerActivity extends FragmentActivity {
	public static final String EXTRA_FRAGMENT_NAME = "fragment_name";
	private static final String TAG_HOSTED = "hosted";
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.fragment);
		setContentView(container);
		fragment = getSupportFragmentManager().findFragmentByTag(TAG_HOSTED);
		if (fragment == null) {
			String name = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
			if (name == null) {
				finish();
				return;
			}
			fragment = Fragment.instantiate(this, name, getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment, fragment, TAG_HOSTED).commit();
		}
	}

	/**
	 * Results of requests the fragment started itself reach it through the fragment manager; the
	 * others (started through this activity) are handed to it here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode >> 16) == 0 && fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** The volume keys go to the player of the remote control or of the moviebar. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (fragment instanceof RemotePlayFragment) {
				((RemotePlayFragment) fragment).handleKeyCode(keyCode);
				return true;
			} else if (fragment instanceof MovieBarPlayControlFragment) {
				((MovieBarPlayControlFragment) fragment).handleKeyCode(keyCode);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (fragment instanceof BaseFragment) {
			((BaseFragment) fragment).handleBack();
		} else {
			super.onBackPressed();
		}
	}
}
