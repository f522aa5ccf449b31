/*
 * Base for paged grids: subclasses fetch pages, track nextStart, total and allLoaded, and call
 * showLoading, finishLoading or the prompt helpers as requests start and end. initPromptView,
 * initLoadingView and initGridView set up the views from a root. Scrolling to the end triggers
 * onScrollEnd, a pull triggers onRefresh, hiding the prompt triggers onRetry and request errors go
 * to onLoadError. The constructor sets the page size to 30.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import renterix.me.vms.ui.view.CustomToast;
import renterix.me.vms.ui.view.HeaderGridView;
import renterix.me.vms.ui.view.PullToRefreshHeadGridView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * A paged grid with pull-to-refresh, a loading layout and the status prompt. Scrolling to the end
 * calls onScrollEnd; a tap on the prompt retries through onRetry; errors go to onLoadError.
 */
public abstract class BaseGridController extends AbstractController
		implements PullToRefreshBase.OnRefreshListener<HeaderGridView>, View.OnClickListener {
	protected PullToRefreshHeadGridView refreshView;
	protected HeaderGridView gridView;
	protected LinearLayout loadingLayout;
	/** A page request is running. */
	boolean loading;
	/** Every page has been loaded. */
	boolean allLoaded;
	/** The next result replaces the list instead of adding to it (set by a pull-to-refresh). */
	boolean clearOnLoad;
	/** Where the next page starts. */
	int nextStart;
	int total;
	/** 2 once the library turned out empty. */
	int loadState;

	public BaseGridController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		// pageSize is inherited, and every subclass starts with 30 items per page.
		pageSize = 30;
	}

	abstract void onScrollEnd(AbsListView view);

	abstract void updateHeader();

	protected abstract void onRetry();

	public abstract void onLoadError(Exception e, String tag);

	public abstract void onModeChanged(int mode);

	@Override
	public abstract void onRefresh(PullToRefreshBase<HeaderGridView> refreshView);

	@Override
	public void onRequestError(Exception e, String tag) {
		onLoadError(e, tag);
	}

	@Override
	protected void onPromptHidden() {
		onRetry();
	}

	protected final void initPromptView(View root) {
		// Only layouts that contain the prompt container get the prompt.
		if (root.findViewById(R.id.prompt_id_rl) != null) {
			initPrompt(root);
		}
	}

	protected final void initLoadingView(View root) {
		// Stays null when the layout has no loading_id view.
		loadingLayout = (LinearLayout) root.findViewById(R.id.loading_id);
	}

	/**
	 * Takes the layout's PullToRefreshHeadGridView (or a plain HeaderGridView) as the grid.
	 */
	protected final void initGridView(View root) {
		refreshView = PromptStatus.findGrid(root);
		if (refreshView != null) {
			refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			refreshView.setOnRefreshListener(this);
			gridView = refreshView.getRefreshableView();
		} else {
			gridView = PromptStatus.find(root, HeaderGridView.class);
		}
		// PauseOnScrollListener pauses image loading while the grid scrolls or flings and forwards
		// each scroll event to the inner listener.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int first, int visible, int count) {
						// True on every scroll callback while the last item is visible, so
						// onScrollEnd can run many times and must check loading and allLoaded
						// itself. With 30 items, the first at 24 and 6 visible, 24 + 6 >= 30
						// triggers it; an empty grid never does.
						if (count > 0 && first + visible >= count) {
							onScrollEnd(view);
						}
					}
				}));
	}

	protected final void showLoading() {
		// The prompt is hidden first so that only the loading layout shows.
		PromptStatus.setVisible(promptLayout, false);
		PromptStatus.setVisible(loadingLayout, true);
	}

	/** A page has arrived: the loading layout and the prompt go away. */
	protected final void finishLoading() {
		PromptStatus.setVisible(loadingLayout, false);
		PromptStatus.setVisible(promptLayout, false);
		// The header is updated after every page that arrives.
		updateHeader();
	}

	/** status and dataType as in BaseGridPage.showStatus. */
	protected final void showErrorPrompt(int status, int dataType) {
		PromptStatus.show(this, loadingLayout, status, dataType);
	}

	/** The filter matched nothing. */
	protected final void showFilterEmpty() {
		PromptStatus.setVisible(loadingLayout, false);
		// Without the prompt's top text view, nothing is shown for an empty filter; the loading
		// layout is still hidden.
		if (promptTopText != null) {
			showNoDataForFilter();
		}
	}

	protected final void resetPaging() {
		// Starts paging again from the first page; loading and clearOnLoad are left to the caller.
		nextStart = 0;
		total = 0;
		allLoaded = false;
		loadState = 0;
	}

	/**
	 * An item was edited into another library type: the edit is confirmed and that library told to
	 * refresh.
	 */
	protected final void onTypeChanged(String newType) {
		new CustomToast(activity).showMessage(R.string.modifing_success);
		// A newType of abc posts refresh.abc.data.
		postEvent("refresh." + newType + ".data", null);
	}
}
