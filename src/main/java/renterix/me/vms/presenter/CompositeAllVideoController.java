/*
 * A grid presenter that pages through the server's combined list of movies, TV shows and other
 * videos, and opens the right screen for each item. loadMovies sends a request through the loader;
 * the page comes back in CompositeVideoLoadCallback, which appends items and updates nextStart,
 * total and allLoaded, and errors tagged "getVmsMovies" come back through onLoadError. The loading
 * flag, the paging fields, clearOnLoad and filterArgs/queryArgs are shared between this class and
 * that callback. Bus events from the app (sort or filter changes, clears, edits, newly added
 * sources) trigger reloads. initAdapter must run before onViewCreated, because onViewCreated hands
 * the adapter to the grid.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.IOException;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.exception.ServerUnreachableException;
import jsonrpc.api.result.VideoListResult;

import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.data.task.VideoLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.CompositeVideoAdapter2;
import renterix.me.vms.ui.fragment.FileDetailFragment;
import renterix.me.vms.ui.fragment.ModifyingMediaFragment;
import renterix.me.vms.ui.fragment.MovieCollectionFragment;
import renterix.me.vms.ui.fragment.TvShowLibraryDetailFragment;
import renterix.me.vms.ui.view.CustomToast;
import renterix.me.vms.ui.view.HeaderGridView;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class CompositeAllVideoController extends BaseGridController implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MessageListener {
	/**
	 * Created in initAdapter and null until then; getItems and onItemClick return early while it
	 * is null.
	 */
	CompositeVideoAdapter2 adapter;
	/**
	 * Replaced by the data of each sort or filter event. While it is null, loadMovies keeps the
	 * default sort 1 and order 0.
	 */
	public Bundle filterArgs = null;
    /**
     * Built from filterArgs by buildQuery. Its size decides, in the load callback, whether an
     * empty page shows the plain empty prompt or the filter-empty view.
     */
    public Bundle queryArgs = new Bundle();
    /** Set by a tab of one kind (the movie tab: "movie"); null lists every kind. */
    public String videoType;
    /**
     * One callback instance serves every page, so each result updates this controller's shared
     * paging state.
     */
    ResultCallback<VideoListResult> loadCallback = new CompositeVideoLoadCallback(this);
    /**
     * Field initializers run after super(activity, handler) returns, so this reads activity as the
     * base constructor leaves it. resetLoader swaps this loader for a new one.
     */
    private VideoLoader loader = ServiceFactory.createVideoLoader(this.activity.getApplicationContext(), this);

    public CompositeAllVideoController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Starts the next page only when the last cell is visible, a footer exists and is not in
     * status 1 (the status set just below), not everything is loaded and no load is in flight.
     * Status 3 is set after a failed page, and the first scroll to the end only resets it to 0, so
     * the user must reach the end again to retry.
     */
    @Override
    final void onScrollEnd(AbsListView listView) {
        if ((listView.getLastVisiblePosition() == listView.getCount() - 1) && (this.adapter.getFootView() != null) && (this.adapter.getFootView().getStatus() != 1) && (!this.allLoaded) && (!this.loading))
            if (this.adapter.getFootView().getStatus() == 3) {
                if (this.adapter != null) {
                    this.adapter.setFootStatus(0);
                }
            } else {
                if (this.adapter != null) {
                    this.adapter.setFootStatus(1);
                }
                loadMovies(this.nextStart, this.filterArgs, this.queryArgs);
            }
    }

    @Override
    public void onModeChanged(int arg1) {
    }

    /**
     * Unlike refreshMovies, this does not clear the adapter now, so the old items stay visible
     * until the callback sees clearOnLoad. Bus events call it with null because the argument is
     * not read.
     */
    @Override
    public void onRefresh(PullToRefreshBase<HeaderGridView> paramPullToRefreshBase) {
        resetPaging();
        // resetLoader clears the loading flag; without it, loadMovies would drop the request while
        // an older load is still pending.
        resetLoader();
        clearOnLoad = true;// clear the current list when the result arrives
        loadMovies(nextStart, filterArgs, queryArgs);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this controller the loader's listener again, since onDestroy sets the listener to
        // null.
        if (this.loader != null)
            this.loader.setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the spinner and does a full reload that empties the list at once.
     */
    @Override
    protected void onRetry() {
        showLoading();
        refreshMovies();
    }

    /**
     * Registers for the app's bus events, which reach onEvent, then creates the adapter that
     * onViewCreated attaches.
     */
    public final void initAdapter() {
        VMSApp.getInstance().addCallback(this);
        this.adapter = new CompositeVideoAdapter2(this.activity);
    }

	public void loadMovies(int start, Bundle filter, Bundle query) {
		// A call made while a load is in flight is dropped, so the refresh paths call resetLoader
		// first.
		if (this.loading)
			return;
		this.loading = true;
		// The app's current display mode is sent with every page request.
		int displayMode = VMSApp.getInstance().getDisplayMode();
		int sort = 1;
		int order = 0;
		if ((filter != null) && (query != null)) {
			// -1 marks a key the filter does not set, so that value keeps its default. For
			// example, a filter with only orderby.key 1 sends sort 1 and order 1.
			int filterSort = filter.getInt("sort.key", -1);
			int filterOrder = filter.getInt("orderby.key", -1);
			if (filterSort != -1)
				sort = filterSort;
			if (filterOrder != -1)
				order = filterOrder;
		}
		// The tab's kind goes with the request only, so an empty queryArgs still means unfiltered.
		Bundle request = this.queryArgs;
		if (this.videoType != null) {
			request = new Bundle(this.queryArgs);
			request.putString("type", this.videoType);
		}
		// Asks for positions start to start + pageSize; for example, start 20 with pageSize
		// 20 gives 20 to 40. The request always sends this.queryArgs (with the tab's kind); the
		// query parameter only decides whether the filter's sort keys are read.
		this.loader.loadVideos(this.loadCallback, displayMode, sort, order, request, start, start + this.pageSize);
	}

	/**
	 * Null before initAdapter. The load callback edits this list in place, adding and removing the
	 * trailing null entry.
	 */
	public final List<VideoModel.CompositeVideo> getItems() {
		if (this.adapter != null)
			return this.adapter.getItems();
		return null;
	}

	public static void prepare() {
	}

	// 加载错误
	@Override
	public void onLoadError(Exception exception, String tag) {
		// Only errors for this load tag are handled. The refresh animation and the loading flag
		// are always cleared, so a later scroll or refresh can start again.
		if ("getVmsMovies".equals(tag)) {
			if (this.refreshView != null) {
				this.refreshView.onRefreshComplete();
			}
			this.loading = false;
			// The types are tested in this order, and the first match wins; exceptions of any
			// other type only clear the flags above.
			if ((exception instanceof NetworkException)) {
				List<VideoModel.CompositeVideo> list = getItems();
				// With nothing listed, the error replaces the whole view; with items listed, the
				// list stays.
				if ((list == null) || (list.size() == 0)) {
					showErrorPrompt(0, 999);
				} else {
					int h = (int) this.activity.getResources().getDimension(R.dimen.foot_view_height);
					// Scrolls back by one footer height over 1000 ms and marks the footer with
					// status 3, which onScrollEnd resets on the next scroll to the end.
					this.gridView.smoothScrollBy(-h, 1000);
					if (this.adapter != null) {
						this.adapter.setFootStatus(3);
					}
				}
			} else if ((exception instanceof ServerUnreachableException)) {
				// Shows this prompt whether or not items are already listed.
				showErrorPrompt(1, 6);
			} else if ((exception instanceof IOException)) {
				List<VideoModel.CompositeVideo> list = getItems();
				if ((list == null) || (list.size() == 0)) {
					showErrorPrompt(3, 0);
				} else {
					int h = (int) this.activity.getResources().getDimension(R.dimen.foot_view_height);
					this.gridView.smoothScrollBy(-h, 1000);
					if (this.adapter != null) {
						this.adapter.setFootStatus(3);
					}
					showToast(R.string.prompt_toast_timeout);
				}

			}

		}
	}

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onEvent(BusEvent event) {
        // A sort or filter change replaces filterArgs and rebuilds queryArgs from it, then reloads
        // with the list emptied at once.
        if (("movie_sort_type".equals(event.getName())) || ("movie_filter_type".equals(event.getName()))) {
            this.filterArgs = ((Bundle) event.getData());
            // buildQuery reads filterArgs, so filterArgs must be assigned first.
            this.queryArgs = buildQuery();
            showLoading();
            refreshMovies();
            return;
        }
        if ("clear_vms_data".equals(event.getName())) {
            // Empties the list and resets paging without starting a load.
            resetPaging();
            this.adapter.clear();
            return;
        }
        if ("refresh.movie.data".equals(event.getName())) {
            onRefresh(null);
            return;
        }
        // A movie kept as a movie gets a success toast, and a movie given a new type goes to
        // onTypeChanged. Every edit event then refreshes, even when its data is null.
        if ("modify_success_refresh_data".equals(event.getName())) {
            Bundle modifyData = (Bundle) event.getData();
            String type;
            String newType;
            if (modifyData != null) {
                type = modifyData.getString("type");
                newType = modifyData.getString("newtype");
                if (("movie".equals(type))) {
                    if (type.equals(newType)) {
                        new CustomToast(this.activity).showMessage(R.string.modifing_success);
                    } else {
                        onTypeChanged(newType);
                    }
                }
            }
            onRefresh(null);
        }
        // CloseAfterAddCallback posts these events after a source is added. The reload runs
        // through ReloadTask 200 ms later, with the spinner shown in the meantime.
        if (("close_activity_to_main".equals(event.getName())) || ("add_media_library_over_refresh_data".equals(event.getName()))) {
            showLoading();
            this.handler.postDelayed(new ReloadTask(this), 200L);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.adapter == null)
            return;
        List<VideoModel.CompositeVideo> list = this.adapter.getItems();
        if (list != null) {
            // While the image is enabled, the last entry is the null footer entry added by the
            // load callback, so a tap on it is ignored.
            if ((this.adapter.getImageEnabled()) && (position == list.size() - 1))
                return;
            VideoModel.CompositeVideo video = (VideoModel.CompositeVideo) list.get(position);
            if (video.type.equals("movie")) {
                // A movie with more than one entry opens as a collection, keyed by its set id and
                // name.
                if (video.count > 1) {
                    Intent collectionIntent = new Intent(this.activity, FragmentManagerActivity.class);
                    collectionIntent.putExtra("fragment_name", MovieCollectionFragment.class.getName());
                    collectionIntent.putExtra("idset", video.id);
                    collectionIntent.putExtra("set_name", video.title);
                    collectionIntent.putExtra("libraryId", video.libraryId);
                    this.activity.startActivity(collectionIntent);
                    return;
                }
                String path = video.file;
                Intent intent = new Intent(this.activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", FileDetailFragment.class.getName());
                intent.putExtra("thumbnail", video.thumbnail);
                intent.putExtra("ext.file", path);
                intent.putExtra("ext.idFile", video.id);
                this.activity.startActivity(intent);
            } else if (video.type.equals("tvshow")) {
                Intent tvShowIntent = new Intent(this.activity, FragmentManagerActivity.class);
                tvShowIntent.putExtra("thumbnail", video.thumbnail);
                tvShowIntent.putExtra("ext.idTVShow", video.id);
                tvShowIntent.putExtra("title", video.title);
                tvShowIntent.putExtra("ext.lib。id", VMSApp.getInstance().getDisplayMode());
                tvShowIntent.putExtra("fragment_name", TvShowLibraryDetailFragment.class.getName());
                this.activity.startActivity(tvShowIntent);
            } else if (!ServerManager.getInstance().isServerMode()) {
                Intent playIntent = new Intent(this.activity, VideoPlayActivity.class);
                Bundle playArgs = new Bundle();
                playArgs.putString("video.selvevel.play.file", video.file);
                playArgs.putString("video.play.name", video.title);
                playArgs.putInt("video.play.type", 1);
                playIntent.putExtras(playArgs);
                this.activity.startActivity(playIntent);
            } else {
                // In server mode, the current player is stopped first, and the detail page opens
                // only when host, key and a positive port are all present.
                PlayerController playerController = PlayerManager.getController();
                String host = ServerManager.getInstance().getHost();
                int port = ServerManager.getInstance().getPort();
                String key = ServerManager.getInstance().getKey();
                playerController.stop();
                if ((!TextUtils.isEmpty(host)) && (port > 0) && (!TextUtils.isEmpty(key)))
                    openDetailPage(video.file, video.title, null, video.thumbnail, video.thumbnail, host, port, key);
            }
        }
    }

    /**
     * Copies the year, genre, country and watch option from filterArgs into a new Bundle, skipping
     * empty values and the localized "all" label. For example, year "2015" with genre set to the
     * all label gives a Bundle holding only year. filterArgs must not be null.
     */
    public final Bundle buildQuery() {
        Bundle query = new Bundle();
        String year = this.filterArgs.getString("year.key");
        String country = this.filterArgs.getString("county.key");
        String genre = this.filterArgs.getString("genre.key");
        String watchOption = this.filterArgs.getString("watchoption.key");
        String allLabel = this.activity.getResources().getString(R.string.all_shoot);
        if ((!TextUtils.isEmpty(year)) && (!allLabel.equals(year)))
            query.putString("year", year);
        if ((!TextUtils.isEmpty(genre)) && (!allLabel.equals(genre)))
            query.putString("genre", genre);
        if ((!TextUtils.isEmpty(country)) && (!allLabel.equals(country)))
            query.putString("country", country);
        if ((!TextUtils.isEmpty(watchOption)) && (!allLabel.equals(watchOption)))
            query.putString("watchoption", watchOption);
        return query;
    }

    /** A long press on a video (its id is its file's) opens the screen that changes its type. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        VideoModel.CompositeVideo video = this.adapter.getItems().get(position);
        // Only items of type "video" can change type; returning false leaves the long press
        // unconsumed.
        if (video == null || !"video".equals(video.type))
            return false;
        Intent intent = new Intent(this.activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", ModifyingMediaFragment.class.getName());
        intent.putExtra("idFile", video.id);
        intent.putExtra("title", video.title);
        intent.putExtra("type", video.type);
        intent.putExtra("filepath", video.file);
        this.activity.startActivity(intent);
        return true;
    }

    /**
     * Sets up the prompt, loading and grid views, then attaches the listeners and the adapter,
     * which initAdapter must already have created.
     */
    public void onViewCreated(View rootView) {
        initPromptView(rootView);
        initLoadingView(rootView);
        initGridView(rootView);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
        this.gridView.setAdapter(this.adapter);
    }

    /**
     * Unregisters from the app's events and detaches the loader's listener, so later errors no
     * longer reach this controller.
     */
    public void onDestroy() {
        VMSApp.getInstance().removeCallback(this);
        if (this.loader != null)
            this.loader.setListener(null);
        Logger.info("CompositeAllVideoController onDestroy");
    }

    /**
     * Unlike onRefresh, this empties the adapter before the request goes out.
     */
    private void refreshMovies() {
        resetPaging();
        resetLoader();
        adapter.clear();
        loadMovies(nextStart, filterArgs, queryArgs);
    }

    /**
     * Acts only while a load is in flight. It releases the factory's services and builds a new
     * loader with this controller as listener; when no load is in flight, the current loader is
     * kept.
     */
    public void resetLoader() {
        if (this.loading) {
            this.loading = false;
            ServiceFactory.release();
            this.loader = ServiceFactory.createVideoLoader(this.activity.getApplicationContext(), this);
            this.loader.setListener(this);
        }
    }

    @Override
    final void updateHeader() {

    }
}
