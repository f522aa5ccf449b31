/*
 * Three-page onboarding pager whose pages are plain text views built from PAGES. A single button
 * moves forward one page at a time and reads "done" on the last page. There it either just closes
 * (mode 1) or first opens FragmentManagerActivity hosting WelcomeFragment.
 */
package renterix.me.vms.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import renterix.me.vms.ui.fragment.WelcomeFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * The app's guide, page by page. Opened as help (extra mode_bundle_key 1) it just closes at the
 * end; otherwise it goes on to the welcome screen.
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	/**
	 * Each entry is one page's text resource, and both the page count and the last-page test come
	 * from this array's length.
	 */
	private static final int[] PAGES = { R.string.guide_page_find, R.string.guide_page_browse,
			R.string.guide_page_play };

	private ViewPager pager;
	private Button nextButton;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mode = getIntent().getIntExtra("mode_bundle_key", 0);
		pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showButton(position);
			}
		});
		nextButton = (Button) findViewById(R.id.guide_next);
		nextButton.setOnClickListener(this);
		// onPageSelected does not fire for the initial page, so the label for position 0 is set
		// here.
		showButton(0);
	}

	private void showButton(int position) {
		// With 3 pages, position 2 shows the done label and positions 0 and 1 show next.
		nextButton.setText(position == PAGES.length - 1 ? R.string.guide_done : R.string.guide_next);
	}

	@Override
	public void onClick(View v) {
		int position = pager.getCurrentItem();
		// Positions 0 and 1 step forward and stay in the activity, so only the last page reaches
		// the finishing code.
		if (position < PAGES.length - 1) {
			pager.setCurrentItem(position + 1);
			return;
		}
		if (mode != 1) {
			Intent intent = new Intent(this, FragmentManagerActivity.class);
			intent.putExtra("fragment_name", WelcomeFragment.class.getName());
			startActivity(intent);
		}
		finish();
	}

	private final class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(GuideActivity.this);
			page.setGravity(Gravity.CENTER);
			// 24 dp converted to pixels; for example, 72 px at density 3.
			int padding = (int) (24 * getResources().getDisplayMetrics().density);
			page.setPadding(padding, padding, padding, padding);
			page.setText(PAGES[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
