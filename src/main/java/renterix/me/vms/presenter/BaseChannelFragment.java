/*
 * Base for channel pages that share one grid, a loading view and the prompt, and keep paging state
 * in loading, refreshing, loadState, total and searchAdded for subclasses to manage. Subclasses
 * supply loadChannels and onLoadError; pulls, prompt taps and request errors all lead into those
 * two. The channel path is read from the starting intent in the constructor, so the intent must
 * carry it by then. onViewCreated must run before anything uses gridView or loadingView.
 */
package renterix.me.vms.presenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import jsonrpc.api.call.model.ChannelsModel.FileItem;
import renterix.me.vms.ui.adapter.BaseListAdapter;
import renterix.me.vms.ui.view.HeaderGridView;
import renterix.me.vms.ui.view.PullToRefreshHeadGridView;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * An add-on channel page: a grid of channel items with pull-to-refresh, a loading view and the
 * status prompt. Requests go through requestQueue, for the channel path the activity was started
 * with ("channel_path"); errors go to onLoadError.
 */
public abstract class BaseChannelFragment extends AbstractController
		implements AdapterView.OnItemClickListener, View.OnClickListener {
	protected BaseListAdapter<FileItem> adapter;
	protected HeaderGridView gridView;
	protected PullToRefreshHeadGridView refreshView;
	protected View loadingView;
	final ChannelRequestQueue requestQueue;
	/** The channel directory this page lists. */
	protected String query;
	/** A request is running. */
	boolean loading;
	/** The next result replaces the list (set by a pull-to-refresh). */
	boolean refreshing;
	/** 2 once the directory turned out empty. */
	int loadState;
	int total;
	/** The directory's items have been put into the adapter. */
	boolean searchAdded;

	public BaseChannelFragment(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		// Built with the application context and this controller, so it exists before any view is
		// found.
		requestQueue = new ChannelRequestQueue(activity.getApplicationContext(), this);
		// Null when the intent has no channel_path extra.
		query = activity.getIntent().getStringExtra("channel_path");
	}

	public abstract void loadChannels();

	public abstract void onLoadError(Exception e, String tag);

	@Override
	public void onRequestError(Exception e, String tag) {
		onLoadError(e, tag);
	}

	public void onStart() {
	}

	public void onStop() {
	}

	/**
	 * Finds the views: the grid (in layoutByTile when the layout has it; a tap on a tile goes to
	 * onItemClick), the loading view and the prompt. Views the layout lacks are added.
	 */
	public void onViewCreated(View view) {
		View tiles = view.findViewById(R.id.layoutByTile);
		// Searches the tile container when the layout has one, otherwise the whole view.
		refreshView = PromptStatus.findGrid(tiles != null ? tiles : view);
		if (refreshView != null) {
			refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {
				@Override
				public void onRefresh(PullToRefreshBase<HeaderGridView> pulled) {
					// Paging is reset and reloadPage runs while refreshing still holds its earlier
					// value; only then is refreshing set and the load started.
					resetPaging();
					reloadPage();
					refreshing = true;
					loadChannels();
				}
			});
			gridView = refreshView.getRefreshableView();
		} else {
			// Without a pull-to-refresh wrapper a plain HeaderGridView is used, and pulls never
			// refresh.
			gridView = PromptStatus.find(view, HeaderGridView.class);
		}
		// The layout must hold one of the two grid types, because gridView is used here without a
		// null check.
		gridView.setOnItemClickListener(this);
		loadingView = view.findViewById(R.id.loading_id);
		// A missing loading view is replaced by a hidden ProgressBar placed first in the root when
		// the root is a ViewGroup; otherwise loadingView stays null.
		if (loadingView == null && view instanceof ViewGroup) {
			loadingView = new ProgressBar(activity);
			loadingView.setVisibility(View.GONE);
			((ViewGroup) view).addView(loadingView, 0);
		}
		// Only layouts that contain the prompt container get the prompt set up.
		if (view.findViewById(R.id.prompt_id_rl) != null) {
			initPrompt(view);
		}
	}

	/** A tap on the status prompt loads the page again. */
	@Override
	public void onClick(View view) {
		// Unlike a pull, a prompt tap does not reset paging.
		reloadPage();
		loadChannels();
	}

	/** The items shown, or null before there is an adapter. */
	public final List<FileItem> getCurrentItems() {
		return adapter != null ? adapter.getItems() : null;
	}

	/** Empties the list. */
	public final void clearChannels() {
		if (adapter != null) {
			adapter.clear();
		}
	}

	/** A result has arrived: the loading view and the prompt go away. */
	protected final void updateViews() {
		PromptStatus.setVisible(loadingView, false);
		PromptStatus.setVisible(promptLayout, false);
	}

	/** status and dataType as in BaseGridPage.showStatus. */
	protected final void showStatus(int status, int dataType) {
		PromptStatus.show(this, loadingView, status, dataType);
	}

	/** The status prompt for channels (data type 8). */
	protected final void showErrorStatus(int status) {
		showStatus(status, 8);
	}

	/** Back to the first state: nothing loading or loaded. */
	public final void resetState() {
		loading = false;
		refreshing = false;
		loadState = 0;
		// loading, refreshing and loadState are cleared here, total and searchAdded through
		// resetPaging, which a pull also calls on its own.
		resetPaging();
	}

	protected final void resetPaging() {
		total = 0;
		searchAdded = false;
	}

	/** Shows the loading view in place of the prompt while the page is fetched again. */
	protected final void reloadPage() {
		PromptStatus.setVisible(promptLayout, false);
		// When refreshing is set, the loading view is left as it is and only the prompt is hidden.
		if (!refreshing) {
			PromptStatus.setVisible(loadingView, true);
		}
	}

	/** The list's scroll listener, which the image loader pauses around. */
	protected final AbsListView.OnScrollListener scrollPauseFlags() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int count) {
			}
		};
	}
}
