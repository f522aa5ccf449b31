/*
 * Activity shown as a dialog, with four tabs over one content area. Each tab click swaps in a new
 * page fragment, built by class name with a copy of the launching intent's extras, and
 * bundle_key_type tells PlayModeFragment which list to show. The video tab may add a second
 * PlayModeFragment (type 2, chapters) in the same container. Touching outside finishes the
 * activity.
 */
package renterix.me.vms.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import renterix.me.vms.ui.view.AudioSettingFragment;
import renterix.me.vms.ui.view.PlayModeFragment;
import renterix.me.vms.ui.view.SubtitleSettingFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Settings of a play-to session, acting on the remote player: the video tab shows the resolution
 * choice (key_isquality) or the display mode, with the chapters below when there are any; the
 * split-screen tab the 2D/3D display mode; then the subtitle and audio tabs. The extras of
 * PlayToController.showSettings are handed to the pages as their arguments.
 */
public class PlayToVideoSettingDialog extends FragmentActivity implements View.OnClickListener {
	/**
	 * Held in the order video, split screen, subtitle, audio; the selected flag marks the tab
	 * whose page is on screen.
	 */
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vediosettingmain);
		setFinishOnTouchOutside(true);
		tabs = new TextView[] { (TextView) findViewById(R.id.videosetting_video),
				(TextView) findViewById(R.id.videosetting_sharescreen),
				(TextView) findViewById(R.id.videosetting_subtitle),
				(TextView) findViewById(R.id.videosetting_audio) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Opens on the video tab by calling the click handler directly, so it has to come after
		// the tabs and listeners are set.
		onClick(tabs[0]);
	}

	@Override
	public void onClick(View v) {
		// A tab that is already selected is ignored, so a second tap doesn't rebuild its page.
		if (v.isSelected()) {
			return;
		}
		// Works on a copy, so the keys added below never change the intent's own extras; with no
		// extras an empty bundle is used.
		Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
		String name;
		int id = v.getId();
		if (id == R.id.videosetting_video) {
			name = PlayModeFragment.class.getName();
			// key_isquality true gives type 1 (resolution); false or missing gives 0 (display
			// mode).
			args.putInt("bundle_key_type", getIntent().getBooleanExtra("key_isquality", false) ? 1 : 0);
		} else if (id == R.id.videosetting_sharescreen) {
			name = PlayModeFragment.class.getName();
			args.putInt("bundle_key_type", 0);
		} else if (id == R.id.videosetting_subtitle) {
			name = SubtitleSettingFragment.class.getName();
		} else {
			name = AudioSettingFragment.class.getName();
		}
		for (TextView tab : tabs) {
			tab.setSelected(tab == v);
		}
		// replace clears everything in the container, including a chapter page added earlier.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(R.id.videosetting_content_layout, Fragment.instantiate(this, name, args));
		// key_chapter_total 12, for example, adds a second page of type 2 after the first in the
		// same transaction; 0 or missing adds none.
		if (id == R.id.videosetting_video && getIntent().getIntExtra("key_chapter_total", 0) > 0) {
			Bundle chapters = new Bundle(args);
			chapters.putInt("bundle_key_type", 2);
			// The chapter page gets its own copy of the arguments, so setting type 2 leaves the
			// first page's type as it was.
			transaction.add(R.id.videosetting_content_layout, Fragment.instantiate(this, name, chapters));
		}
		transaction.commit();
	}
}
