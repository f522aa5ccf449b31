/*
 * Full-screen browsing of the app-wide VMSApp.items list, starting at the index in the "position"
 * extra, which defaults to 0. onCreate builds a PhotoViewer and hands it the list. onResume and
 * onPause pass through to the viewer and bracket the analytics page time.
 */
package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import renterix.me.phone.VMSApp;
import renterix.me.vms.presenter.PhotoViewer;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The full-screen picture viewer: shows VMSApp.items from the extra "position" on. The pictures
 * are fetched through the server's "/image/" path.
 */
public class BrowsePictureActivity extends FragmentActivity {
	private PhotoViewer viewer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);
		// With nothing to show, the activity closes before a viewer exists, so viewer stays null
		// and the lifecycle methods below skip it.
		if (VMSApp.getInstance().items == null || VMSApp.getInstance().items.isEmpty()) {
			finish();
			return;
		}
		int position = getIntent().getIntExtra("position", 0);
		viewer = new PhotoViewer(this, new Handler());
		viewer.show(VMSApp.getInstance().items, position, "/image/");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BrowsePictureActivity");
		if (viewer != null) {
			viewer.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BrowsePictureActivity");
		if (viewer != null) {
			viewer.pause();
		}
	}
}
