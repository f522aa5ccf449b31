/*
 * Provides the shared cell binding for poster grids plus a single footer view placed after the
 * items. bindMovieItem inflates griditem_movie and caches its widgets in a MovieViewHolder stored
 * as the view's tag, or reuses that tag on a recycled view. The image URL comes from
 * ImageUrlHelper and loads through the shared ImageLoader with memory and disk caching and RGB_565
 * decoding. createFootView builds the footer once, at full screen width, and resets its status to
 * 0 on every call.
 */
package renterix.me.vms.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.util.ImageUrlHelper;
import renterix.me.vms.ui.view.FootView;
import renterix.mgge.qjinzsdffdgsfd.R;

public abstract class BaseMovieAdapter<T> extends BaseListAdapter<T> {

	/**
	 * Built lazily by createFootView and compared by identity in bindMovieItem, so a recycled
	 * footer is never rebound as a movie cell.
	 */
	protected FootView footView;

	/**
	 * Whether to display images
	 */
	protected boolean imageEnabled = true;

	/**
	 * Image loading options
	 */
	protected DisplayImageOptions imageOptions;

	public BaseMovieAdapter(Context context) {
		super(context);

		/* Initialize parameter */
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Get whether display images
	 * 
	 * @return if display images return true or else return false
	 */
	public final boolean getImageEnabled() {
		return imageEnabled;
	}

	/**
	 * Set whether to load images
	 */
	public final void setImageEnabled(boolean imageEnabled) {
		this.imageEnabled = imageEnabled;
	}

	/**
	 * Bundling Movie item to ListView or GridView item
	 */
	public final View bindMovieItem(View view, String info, String imagePath,
			boolean haveCount, int count) {
		MovieViewHolder holder = null;
		// Determine whether you need to create the view
		if (view == null || view == footView) {
			// The footer does not use the movie layout, so when it comes back as the view to
			// reuse, a fresh movie cell is inflated instead.
			view = inflater.inflate(R.layout.griditem_movie,
					null);
			holder = new MovieViewHolder(this);
			holder.image = (ImageView) view
					.findViewById(R.id.movie_show_picture_iv);
			holder.title = (TextView) view
					.findViewById(R.id.movie_show_text_tv);
			holder.count = (TextView) view
					.findViewById(R.id.collection_count_id);
			// Hidden by default; the count text is shown further down only when haveCount is true.
			holder.count.setVisibility(View.GONE);

			view.setTag(holder);
		} else {
			// A reused cell already carries the holder set when it was inflated.
			holder = (MovieViewHolder) view.getTag();
		}

		// Setup Image
		holder.title.setText(info);
		// The resetViewBeforeLoading option clears a recycled cell's old picture before the new
		// one arrives.
		String url = ImageUrlHelper.toImageUrl(imagePath);

		ImageLoader.getInstance().displayImage(url,
				holder.image, imageOptions);

		if (haveCount) {
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(count + "");
		} else {
			// Hiding again is needed because a recycled cell may still show the count of a
			// previous item.
			holder.count.setVisibility(View.GONE);
		}

		return view;
	}

	public final View createFootView(View parent) {
		if (footView == null) {

			DisplayMetrics metric = new DisplayMetrics();
			// The adapter's context must be an Activity here, otherwise this cast throws
			// ClassCastException.
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;

			footView = new FootView(parent.getContext());
			// Width is the display width in pixels and height wraps content, so the footer spans
			// the whole screen.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,
					AbsListView.LayoutParams.WRAP_CONTENT);
			footView.setPadding(0, 0, 0, 0);
			footView.setLayoutParams(params);
		}

		// Status 0 is reapplied on every call, even when the footer already existed.
		setFootStatus(0);

		return footView;

	}

	public final void setFootStatus(int status) {
		if (footView != null) {
			footView.setStatus(status);
		}
	}

	public final FootView getFootView() {
		return this.footView;
	}
}
