package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import renterix.me.vms.presenter.ChannelListFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * One add-on channel folder (extras "channel_name", "channel_path"), listed by ChannelListFragment
 * as tiles or rows after the "tiled_display" setting.
 */
public class AddonsChannelDetailActivity extends FragmentActivity {
	private ChannelListFragment controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, R.layout.channel_list, null);
		setContentView(rootView);
		String name = getIntent().getStringExtra("channel_name");
		if (name != null) {
			setTitle(name);
		}
		controller = new ChannelListFragment(this, new Handler());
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
