/*
 * Hosts a ViewPager and a thin bottom ProgressBar in a frame. showImages replaces the picture list
 * and adapter. A page listener reduces the endless position to a picture index and animates the
 * bar toward it. A self-reposting Runnable advances the pager while autoScroll is on and there are
 * at least two pictures. The view stays GONE until there is a picture to show.
 */
package renterix.me.vms.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of pictures paged sideways (endlessly when there is more than one), moving on by itself
 * every few seconds while auto scroll runs. A bar under it shows which picture is on screen. A tap
 * on a picture goes to the OnPagerItemClickListener with the picture's view.
 */
public class BannerView extends FrameLayout implements View.OnClickListener {
	private static final long SCROLL_INTERVAL = 5000;

	final Context context;
	final List<String> imageUrls = new ArrayList<String>();
	/**
	 * Mirrors imageUrls.size() and is updated by showImages. The page listener, the scroll task
	 * and onClick all test it.
	 */
	int imageCount;
	DisplayImageOptions displayOptions;
	final ProgressBar progressBar;
	private final ViewPager pager;
	private OnPagerItemClickListener itemClickListener;
	private boolean autoScroll;
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// Reposting happens only inside this check, so stopping auto scroll, or having one
			// picture or none, ends the chain.
			if (autoScroll && imageCount > 1) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				postDelayed(this, SCROLL_INTERVAL);
			}
		}
	};

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (3 * getResources().getDisplayMetrics().density), android.view.Gravity.BOTTOM);
		addView(progressBar, barParams);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// The picture index last shown, which becomes the start of the next bar animation.
			private int shown;

			@Override
			public void onPageSelected(int position) {
				if (imageCount == 0) {
					return;
				}
				// Endless positions fold back onto the picture list. With 3 pictures, position
				// 3001 is picture 1.
				int index = position % imageCount;
				ValueAnimator animator = ValueAnimator.ofInt(0, 100);
				// A 0–100 run that the listener is given with start shown×100 and end index×100.
				// With 3 pictures, moving from 0 to 2 spans 0 to 200, the bar's maximum.
				animator.addUpdateListener(new BannerAnimatorListener(BannerView.this, shown * 100, index * 100));
				animator.setDuration(300);
				animator.start();
				shown = index;
			}
		});
		// Hidden until showImages receives at least one picture.
		setVisibility(View.GONE);
	}

	public void setDisplayImageOptions(DisplayImageOptions options) {
		displayOptions = options;
	}

	public void setOnPagerItemClickListener(OnPagerItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Shows the pictures (nothing while there are none), starting from the first.
	 */
	void showImages(List<String> urls) {
		imageUrls.clear();
		if (urls != null) {
			imageUrls.addAll(urls);
		}
		imageCount = imageUrls.size();
		if (imageCount == 0) {
			pager.setAdapter(null);
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		// The bar runs to (count−1)×100, so the last picture fills it. Math.max keeps the maximum
		// at 1 for a single picture.
		progressBar.setMax(Math.max(1, (imageCount - 1) * 100));
		progressBar.setProgress(0);
		pager.setAdapter(new BannerAdapter(this, (byte) 0));
		// Starts in the middle of the endless range, on the first picture, so both directions page.
		pager.setCurrentItem(imageCount == 1 ? 0 : imageCount * 1000, false);
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Any pending run is removed first, so repeated starts never leave two chains.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, SCROLL_INTERVAL);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		removeCallbacks(scrollTask);
	}

	@Override
	public void onClick(View v) {
		// Taps are forwarded only while there are pictures, and the listener gets the tapped view.
		if (itemClickListener != null && imageCount > 0) {
			itemClickListener.onClick(v);
		}
	}
}
