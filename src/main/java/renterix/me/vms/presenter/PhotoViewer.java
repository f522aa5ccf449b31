/*
 * Controls a full-screen picture pager with a top bar showing position and a bottom bar with the
 * picture's details and a download button. show must be called first, since it looks up every view
 * and sets the items. PageChangeListener then keeps indexes and details in step, toggleChrome
 * shows or hides the bars, and a task hides them three seconds after opening. Download is enabled
 * only while the current page's picture view is visible. A click hands a DownloadTask to the
 * TaskExecutor, whose result tasks re-enable the button.
 */
package renterix.me.vms.presenter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jsonrpc.api.bean.MediaItem;
import renterix.me.vms.dialog.LoadingDialog;
import renterix.me.vms.lib.net.api.PictureLoader;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.service.TaskExecutor;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.ui.adapter.GalleryPagerAdapter;
import renterix.me.vms.ui.view.CustomToast;
import renterix.me.vms.ui.view.FileImageView;
import renterix.me.vms.ui.view.ItemActionListener;
import renterix.mgge.qjinzsdffdgsfd.R;

@SuppressLint("SimpleDateFormat")
public final class PhotoViewer extends AbstractController implements
		View.OnClickListener, ItemActionListener {
	private GalleryPagerAdapter adapter;
	private ImageButton backButton;
	TextView positionView;
	private TextView timeView;
	private TextView locationView;
	private TextView fromView;
	private TextView deviceView;
	private TextView descriptionView;
	private ImageButton downloadButton;
	TextView totalView;
	List<MediaItem> items;
	/**
	 * Index of the page used for downloads; -1 until show sets it.
	 */
	int selectedPosition = -1;
	/**
	 * Built in a field initializer, which runs after the AbstractController constructor has set
	 * activity.
	 */
	private PictureLoader controller = ServiceFactory.createPictureLoader(
			activity.getApplicationContext(), this);
	int currentIndex;
	ViewPager pager;
	FrameLayout topBar;
	FrameLayout bottomBar;
	private ScrollView descriptionScroll;
	private final HideChromeTask hideChromeTask = new HideChromeTask(this);

	public PhotoViewer(FragmentActivity activity, Handler handler) {
		super(activity, handler);
	}

	public final void show(List<MediaItem> itemList, int position,
			String source) {
		items = itemList;
		currentIndex = position;
		topBar = (FrameLayout) activity.findViewById(R.id.title_layout);
		backButton = (ImageButton) topBar.findViewById(R.id.left);
		positionView = (TextView) topBar.findViewById(R.id.tvCurPosition);
		totalView = (TextView) topBar.findViewById(R.id.tvTotalSize);
		positionView.setText(currentIndex + 1 + "");
		totalView.setText("/" + items.size());
		backButton.setOnClickListener(this);
		pager = (ViewPager) activity.findViewById(R.id.vpager_id);
		// Keeps two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);
		adapter = new GalleryPagerAdapter(activity, items, this, source);
		adapter.setManager(controller);
		adapter.setListener(this);
		pager.setAdapter(adapter);
		// The change listener is attached after setCurrentItem, so the jump to the first page
		// fires no onPageSelected; bindItem below fills the details for it instead.
		pager.setCurrentItem(position);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		bottomBar = (FrameLayout) activity.findViewById(R.id.layout_bottom);
		descriptionScroll = (ScrollView) activity
				.findViewById(R.id.layout_description);
		timeView = (TextView) activity.findViewById(R.id.tvTime);
		locationView = (TextView) activity.findViewById(R.id.tvLocation);
		fromView = (TextView) activity.findViewById(R.id.tvFrom);
		deviceView = (TextView) activity.findViewById(R.id.tvDevice);
		descriptionView = (TextView) activity.findViewById(R.id.tvDescription);
		downloadButton = (ImageButton) activity
				.findViewById(R.id.ibPictureDownload);
		// Stays disabled until refreshDownload finds the current page's picture visible.
		downloadButton.setEnabled(false);
		downloadButton.setOnClickListener(this);
		bindItem(currentIndex);
		if (!NetworkUtils.isWifiConnected(activity)) {
			new CustomToast(activity).showMessage(R.string.wifi_is_off);
		}
		selectedPosition = position;
		// The bars disappear after 3000 ms unless toggleChrome cancels the pending task first.
		handler.postDelayed(hideChromeTask, 3000);
	}

	void bindItem(int index) {
		MediaItem image = items.get(index);
		// The date is in seconds and is widened to long before the times-1000, so 1000000000
		// seconds becomes 1000000000000 ms without overflowing an int.
		int date = image.getDate();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// 传入时间应该乘以1000，如果是按精确到具体时间计算
		timeView.setText(dateFormat.format(new Date(Long.parseLong(String
				.valueOf(date)) * 1000)));
		String location = image.getLocation();
		// Empty or "others" hides the field; the same rule hides the device row and its label
		// below.
		if (TextUtils.isEmpty(location) || "others".equals(location)) {
			locationView.setVisibility(View.GONE);
		} else {
			locationView.setVisibility(View.VISIBLE);
			locationView.setText(location);
		}
		String from = image.getDevice();
		if (TextUtils.isEmpty(from) || "others".equals(from)) {
			fromView.setVisibility(View.GONE);
			deviceView.setVisibility(View.GONE);
		} else {
			fromView.setVisibility(View.VISIBLE);
			deviceView.setVisibility(View.VISIBLE);
			deviceView.setText(image.getDevice());
		}
		String description = null;
		if (TextUtils.isEmpty(description)) {
			descriptionScroll.setVisibility(View.GONE);
		} else {
			descriptionScroll.setVisibility(View.VISIBLE);
			descriptionView.setText(description);
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.left: {
			activity.finish();
			break;
		}
		case R.id.ibPictureDownload: {
			// The file name is the text after the last slash: /pics/a/b.jpg saves as b.jpg, and a
			// path without a slash is used whole.
			String imageUrl = items.get(selectedPosition).getPath();
			String imageName = imageUrl.substring(
					imageUrl.lastIndexOf("/") + 1, imageUrl.length());
			// Stays off until SaveSuccessTask or SaveFailureTask turns it back on, so a second
			// download cannot start meanwhile.
			setDownloadEnabled(false);
			String message = activity.getResources().getString(
					R.string.down_now);
			LoadingDialog dialog = new LoadingDialog(activity, message);
			dialog.setCanceledOnTouchOutside(false);
			// The dialog can be closed with back but not by touching outside it.
			dialog.setCancelable(true);
			dialog.show();
			String encodedPath;
			try {
				// The whole path is encoded, slashes included, before DownloadTask passes it to
				// RpcClient.
				encodedPath = URLEncoder.encode(imageUrl, "UTF-8");
				TaskExecutor.getInstance().execute(
						new DownloadTask(this, encodedPath, imageName,
								dialog));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			break;
		}
		}
	}

	/**
	 * System UI visibility flags exist from API level 11 on.
	 */
	public static boolean supportsSystemUi() {
		return Build.VERSION.SDK_INT >= 11;
	}

	@Override
	public final void toggleChrome() {
		// Both branches cancel the pending auto-hide, so after a tap the bars stay as the tap left
		// them.
		if (topBar.getVisibility() == 0) {
			handler.removeCallbacks(hideChromeTask);
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			pager.setSystemUiVisibility(0);
		} else {
			handler.removeCallbacks(hideChromeTask);
			topBar.setVisibility(0);
			bottomBar.setVisibility(View.VISIBLE);
			pager.setSystemUiVisibility(0);
		}
		refreshDownload();
	}

	public final void refreshDownload() {
		// Looks up the page tagged with selectedPosition; if that page is not built yet the button
		// is left as it is.
		FileImageView currentView = (FileImageView) pager
				.findViewWithTag(selectedPosition);
		if (currentView == null) {
			return;
		}
		// 0 is View.VISIBLE: download is allowed only while the picture's content view is shown.
		if (currentView.getContentView().getVisibility() != 0) {
			setDownloadEnabled(false);
		} else {
			setDownloadEnabled(true);
		}
	}

	public final void setDownloadEnabled(boolean enabled) {
		if (enabled) {
			downloadButton.setEnabled(true);
			downloadButton.setImageResource(R.drawable.photo_download_selector);
		} else {
			downloadButton.setEnabled(false);
			downloadButton.setImageResource(R.drawable.photo_download_selector);
		}
	}

	@Override
	public final void onRequestError(Exception exception, String action) {
	}

	@Override
	public final void enableToast() {
		super.enableToast();
		if (controller != null) {
			// Points the picture loader back at this controller whenever toasts are re-enabled.
			controller.setListener(this);
		}
	}

	@Override
	public final void disableToast() {
		super.disableToast();
	}

	public static void onStartHook() {
	}

	public static void onStopHook() {
	}
	
}
