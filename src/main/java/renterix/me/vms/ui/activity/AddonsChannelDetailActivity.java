/*
 * Builds the channel screen in onCreate, then forwards each lifecycle step to the
 * ChannelListFragment controller. Start and stop go to onStart and onStop, resume and pause run
 * beside MobclickAgent's page start and end, and destroy calls unregisterBus. The controller is
 * created only in onCreate, so every later callback relies on it existing.
 */
package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.ChannelListFragment;
import renterix.me.vms.presenter.ChannelSortMenu;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * One add-on channel folder (extras "channel_name", "channel_path"), listed by ChannelListFragment
 * as tiles or rows after the "tiled_display" setting, which the menu (ChannelSortMenu) switches.
 */
public class AddonsChannelDetailActivity extends FragmentActivity {
	private ChannelListFragment controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, R.layout.channel_list, null);
		setContentView(rootView);
		((TextView) rootView.findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("channel_name"));
		// The menu button shows or hides the display-mode menu (tiles or list).
		final View menu = rootView.findViewById(R.id.channel_menu);
		// The menu and the controller each get their own Handler, created on the thread that runs
		// onCreate.
		ChannelSortMenu modeMenu = new ChannelSortMenu(this, new Handler());
		modeMenu.bindMenuViews(menu);
		modeMenu.setMenuMode(true);
		// The button only toggles the menu view's visibility; the display-mode choice is handled
		// by the ChannelSortMenu bound to that same view.
		rootView.findViewById(R.id.btnOpenRightMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		controller = new ChannelListFragment(this, new Handler());
		// The controller gets the inflated root before it is asked to load channels, in that
		// order.
		controller.onViewCreated(rootView);
		controller.loadChannels();
	}

	@Override
	protected void onStart() {
		super.onStart();
		controller.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddonsChannelDetailActivity");
		controller.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddonsChannelDetailActivity");
		controller.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		controller.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.unregisterBus();
	}
}
