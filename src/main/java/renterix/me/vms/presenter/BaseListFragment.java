/*
 * Base for paged library lists: subclasses load pages, keep totalCount, itemCount, noMore and
 * state, and use the show and hide helpers while requests run. initPullToRefresh must run before
 * bindViews, because bindViews takes the grid from refreshLayout when one was found. Scrolling to
 * the end calls loadMoreIfNeeded, a pull calls onRefresh, hiding the prompt calls onRetry, and
 * AddButtonClickListener calls openMediaSourcePage. Pages hold 30 items.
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
 * A paged library list (a grid with pull-to-refresh), a loading layout and the status prompt.
 * Scrolling to the end calls loadMoreIfNeeded; a tap on the prompt retries through onRetry.
 */
public abstract class BaseListFragment extends AbstractController
		implements PullToRefreshBase.OnRefreshListener<HeaderGridView> {
	protected PullToRefreshHeadGridView refreshLayout;
	protected HeaderGridView listView;
	protected LinearLayout loadingLayout;
	/** A page request is running. */
	boolean loading;
	/** Every page has been loaded. */
	boolean noMore;
	/** The next result replaces the list (set by a pull-to-refresh). */
	boolean refreshing;
	/** Where the next page starts. */
	int totalCount;
	/** Items in the library. */
	int itemCount;
	/** 2 once the library turned out empty. */
	int state;

	public BaseListFragment(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		pageSize = 30;
	}

	abstract void onEmpty();

	abstract void loadMoreIfNeeded(AbsListView view);

	public abstract void openDetail(int position);

	public abstract void openMediaSourcePage();

	protected abstract void onRetry();

	@Override
	public abstract void onRefresh(PullToRefreshBase<HeaderGridView> refreshView);

	public void onStart() {
	}

	public void onStop() {
	}

	@Override
	protected void onPromptHidden() {
		// Hiding the prompt counts as a retry.
		onRetry();
	}

	/** Finds the layout's pull-to-refresh grid and refreshes on a pull from the top. */
	protected final void initPullToRefresh(View root) {
		// Leaves refreshLayout null when the layout has no such grid, and then pulls do nothing.
		refreshLayout = PromptStatus.findGrid(root);
		if (refreshLayout != null) {
			refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			refreshLayout.setOnRefreshListener(this);
		}
	}

	/** Takes the grid and the loading layout; the grid asks for more when scrolled to its end. */
	protected final void bindViews(View root) {
		// Falls back to a plain HeaderGridView, so the layout needs one of the two grid types.
		listView = refreshLayout != null ? refreshLayout.getRefreshableView()
				: PromptStatus.find(root, HeaderGridView.class);
		// Null when the layout has no loading_id view.
		loadingLayout = (LinearLayout) root.findViewById(R.id.loading_id);
		// Image loading pauses during scroll and fling, while the inner listener still gets each
		// scroll.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int first, int visible, int count) {
						// True on every scroll callback while the last row is visible, so
						// loadMoreIfNeeded is called repeatedly and must check loading and noMore
						// itself. With 60 items and rows 50 to 59 visible, 50 + 10 >= 60.
						if (count > 0 && first + visible >= count) {
							loadMoreIfNeeded(view);
						}
					}
				}));
	}

	/** status and dataType as in BaseGridPage.showStatus. */
	protected final void showPrompt(int status, int dataType) {
		PromptStatus.show(this, loadingLayout, status, dataType);
	}

	/** Shows the loading layout in place of the prompt while the list is fetched again. */
	protected final void cancelLoading() {
		PromptStatus.setVisible(promptLayout, false);
		PromptStatus.setVisible(loadingLayout, true);
	}

	/** A page has arrived: the loading layout and the prompt go away. */
	protected final void stopLoading() {
		PromptStatus.setVisible(loadingLayout, false);
		PromptStatus.setVisible(promptLayout, false);
	}

	protected final void resetPaging() {
		// Clears the paging counters, noMore and state; loading and refreshing stay as the caller
		// left them.
		totalCount = 0;
		itemCount = 0;
		noMore = false;
		state = 0;
	}

	/**
	 * An item was edited into another library type: the edit is confirmed and that library told to
	 * refresh.
	 */
	protected final void changeType(String newType) {
		new CustomToast(activity).showMessage(R.string.modifing_success);
		// After the confirmation toast, a newType of abc posts refresh.abc.data.
		postEvent("refresh." + newType + ".data", null);
	}
}
