/*
 * A frame that stacks the zoomable picture (invisible at first), a centered placeholder icon, a
 * spinner and a progress text, on a black background. setImage asks ImageLoader for the item's URL
 * with a load listener and a progress listener, each handed this view. When a PhotoViewer is
 * given, loadListener tells it to refresh its download button.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.bean.MediaItem;
import jsonrpc.api.util.ImageUrlHelper;
import renterix.me.vms.lib.manager.image.ImageManager;
import renterix.me.vms.presenter.PhotoViewer;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * One page of the picture viewer: a placeholder with a spinner and percentage while the picture
 * loads from the server, then the zoomable picture. When a load ends the viewer refreshes its
 * download button.
 */
public class FileImageView extends FrameLayout {
	/**
	 * Kept INVISIBLE rather than GONE, so it has its full size before the picture arrives.
	 */
	final GalleryImageView imageView;
	final ImageView defaultImage;
	final ProgressBar loadingView;
	final TextView progressText;
	/**
	 * Null when no PhotoViewer was given. Any code that calls it must allow for that.
	 */
	LoadListener loadListener;
	private ImageManager manager;

	interface LoadListener {
		void onLoadFinished();
	}

	public FileImageView(Context context, final PhotoViewer source) {
		super(context);
		setBackgroundColor(Color.BLACK);
		imageView = new GalleryImageView(context);
		imageView.setVisibility(View.INVISIBLE);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		defaultImage = new ImageView(context);
		defaultImage.setImageResource(R.drawable.default_picture);
		defaultImage.setScaleType(ImageView.ScaleType.CENTER);
		// Children are drawn in the order they were added, so the placeholder covers the picture,
		// and the spinner and text sit above both.
		addView(defaultImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		progressText = new TextView(context);
		progressText.setTextColor(Color.WHITE);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// Moves the percentage 48 dp down from the center, below the spinner.
		textParams.topMargin = (int) (48 * getResources().getDisplayMetrics().density);
		addView(progressText, textParams);
		// Spinner and text start GONE, so only the placeholder shows until a load begins.
		loadingView.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
		if (source != null) {
			loadListener = new LoadListener() {
				@Override
				public void onLoadFinished() {
					source.refreshDownload();
				}
			};
		}
	}

	/** The zoomable picture (the pager hands its swipes to it). */
	public GalleryImageView getContent() {
		return imageView;
	}

	/** The picture's view; it is visible only once the picture has loaded. */
	public View getContentView() {
		// Returns the same view as getContent(), typed as a plain View.
		return imageView;
	}

	public void setManager(ImageManager manager) {
		this.manager = manager;
	}

	public ImageManager getManager() {
		return manager;
	}

	public void setItemActionListener(ItemActionListener listener) {
		// Passes through to the picture view, so taps and long presses on the picture reach the
		// listener.
		imageView.itemActionListener = listener;
	}

	public void setImage(MediaItem item, DisplayImageOptions options) {
		// The item's path is turned into a loadable URL. Only the path is used, and the rest of
		// the MediaItem is ignored.
		String url = ImageUrlHelper.getImageUrl(item.getPath());
		ImageLoader.getInstance().displayImage(url, imageView, options,
				new FileImageLoadListener(this), new FileImageProgressListener(this));
	}
}
