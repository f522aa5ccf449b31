/*
 * Base for picture grid pages with pull-to-refresh: the constructor sizes a page of grid items
 * from the screen width, and bindViews wires the grid to this refresh listener and to an
 * image-loader scroll listener.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import renterix.me.vms.lib.util.ScreenUtils;
import renterix.me.vms.ui.view.HeaderGridView;
import renterix.me.vms.ui.view.PullToRefreshHeadGridView;
import renterix.mgge.qjinzsdffdgsfd.R;

public abstract class PictureGridController extends BaseGridPage implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<HeaderGridView> {

	protected HeaderGridView gridView;
	protected PullToRefreshHeadGridView pullToRefreshGrid;
	protected boolean refreshing;

	public PictureGridController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		int screenWidth = ScreenUtils.getScreenWidth(activity);
		int tileWidth = (int) activity.getResources().getDimension(
				R.dimen.picture_tile_item_width);
		int intervalWidth = (int) activity.getResources().getDimension(
				R.dimen.video_list_item_name_left_distance);
		// n tiles need n-1 gaps, so columns = (screen + gap) / (tile + gap); e.g. a 1080 px
		// screen, 300 px tiles and 20 px gaps give 1100 / 320 = 3 columns, and a page of ten rows
		// holds 30 items.
		int columnsOfScreen = (screenWidth + intervalWidth)
				/ (tileWidth + intervalWidth);
		gridPageSize = columnsOfScreen * 10;
	}

	protected final void bindViews(final View convertView) {
		pullToRefreshGrid = (PullToRefreshHeadGridView) convertView
				.findViewById(R.id.gvPicture);
		// Only a pull from the top triggers a refresh.
		pullToRefreshGrid.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		gridView = (HeaderGridView) pullToRefreshGrid.getRefreshableView();
		gridView.setOverScrollMode(HeaderGridView.OVER_SCROLL_NEVER);
		ImageLoader imageLoader = ImageLoader
				.getInstance();
		// Pauses image loading while the grid scrolls or flings and passes scroll events on to the
		// listener from createScrollListener.
		gridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader, true, true,
				createScrollListener()));
		pullToRefreshGrid.setOnRefreshListener(this);
	}

}
