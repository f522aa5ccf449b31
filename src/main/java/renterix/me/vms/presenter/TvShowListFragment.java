/*
 * Shows the TV show library as a paged grid and reacts to sort, filter, refresh and data-change
 * events. Pages are requested through a TvShowLoader with loadCallback, a TvShowPageCallback that
 * appends results and sets the loading, refreshing, noMore and paging counters this class reads,
 * while loader failures arrive in onRequestError. The loading flag lets only one request run at a
 * time, so reloads call resetLoader or cancelLoading first.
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

import jsonrpc.api.result.VideoListResult;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.data.loader.TvShowLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.TvShowAdapter;
import renterix.me.vms.ui.fragment.ChooseMediaSourcePathFragment;
import renterix.me.vms.ui.fragment.TvShowLibraryDetailFragment;
import renterix.me.vms.ui.view.CustomToast;
import renterix.me.vms.ui.view.HeaderGridView;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class TvShowListFragment extends BaseListFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, MessageListener {

    /**
     * Stays null until a sort or filter event arrives; buildQueryArgs reads it, so it must be set
     * before that runs.
     */
    public Bundle filterArgs = null;
    /**
     * Sent with every page request; it starts empty, which TvShowPageCallback treats as no filter
     * when choosing its empty prompt.
     */
    public Bundle queryArgs = new Bundle();

    private List<VideoModel.TVShowDetail> tvShows;
    ResultCallback<VideoListResult> loadCallback = new TvShowPageCallback(this);
    private TvShowLoader loader;

    TvShowAdapter adapter;

    public TvShowListFragment(FragmentActivity activity, Handler handler) {
        super(activity, handler);

        // Built here with the application context; resetLoader later replaces it with a new one.
        loader = ServiceFactory.createTvShowLoader(activity.getApplicationContext(), this);
    }

    public final void init() {
        VMSApp.getInstance().addCallback(this);
        // The adapter is created here, not in the constructor, so init must run before setupViews
        // binds it to listView.
        adapter = new TvShowAdapter(activity);
    }

    public final void setupViews(View parent) {
        initPullToRefresh(parent);
        bindViews(parent);
        initPrompt(parent);

        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Returns at once while a request is marked loading. The range asked for is start to start +
     * pageSize, so with totalCount 40 and a pageSize of 20 the next page is 40 to 60. The query
     * parameter only gates sort handling; the filter sent is the queryArgs field.
     */
    public final void loadTvShows(int start, Bundle sort, Bundle query) {
        if (loading) {
            return;
        }
        loading = true;

        int displayMode = VMSApp.getInstance().getDisplayMode();

        int sortByKey = 1;
        int sortByOrder = 0;

        // Without both Bundles the defaults key 1 and order 0 are used; a missing sort key or
        // order, read as -1, also falls back to them.
        if (sort != null && query != null) {
            sortByKey = sort.getInt("sort.key", -1);
            sortByOrder = sort.getInt("orderby.key", -1);

            loader.load(loadCallback, displayMode, sortByKey == -1 ? 1 : sortByKey, sortByOrder == -1 ? 0 : sortByOrder, start, start + pageSize, queryArgs);
        } else {
            loader.load(loadCallback, displayMode, sortByKey, sortByOrder, start, start + pageSize, queryArgs);
        }
    }

    public final List<VideoModel.TVShowDetail> getTvShows() {
        return adapter != null ? adapter.getItems() : null;
    }

    @Override
    public final void onRequestError(Exception error, String method) {

        if ("getSelveVelTVShows".equals(method)) {
            stopLoading();
            loading = false;

            if (refreshLayout != null) {
                refreshLayout.onRefreshComplete();
            }

            if (error instanceof NetworkException) {

                // With rows already shown, the list scrolls back by the footer height over one
                // second and the footer is marked failed; with none, a prompt is shown instead.
                List<VideoModel.TVShowDetail> shows = this.getTvShows();
                if (shows != null && shows.size() != 0) {

                    int footHeight = (int) activity.getResources().getDimension(R.dimen.foot_view_height);
                    listView.smoothScrollBy(-footHeight, 1000);

                    if (adapter != null) {
                        adapter.setFootStatus(3);
                    }
                } else {
                    showPrompt(0, 999);
                }
            } else if (error instanceof jsonrpc.api.exception.ServerUnreachableException) {
                showPrompt(1, 7);
            } else if (error instanceof IOException) {
                // Same footer handling as a network error plus a timeout toast, but only when rows
                // exist; otherwise only a prompt.
                List<VideoModel.TVShowDetail> shows = this.getTvShows();
                if (shows == null || shows.size() == 0) {
                    showPrompt(3, 999);
                    return;
                }

                int footHeight = (int) activity.getResources().getDimension(R.dimen.foot_view_height);
                listView.smoothScrollBy(-footHeight, 1000);

                if (adapter != null) {
                    this.adapter.setFootStatus(3);
                }

                showToast(R.string.prompt_toast_timeout);
            }
        }
    }

    @Override
    final void onEmpty() {
    }

    @Override
    final void loadMoreIfNeeded(AbsListView listView) {

        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // Footer status 1: a page is loading; 3: the last page failed to load.
            if (adapter.getFootView() == null || adapter.getFootView().getStatus() == 1 || noMore || loading) {
                return;
            }

            // A failed footer is first reset to 0 without loading, so a retry needs a second reach
            // of the end: 3 becomes 0, then the next call sets 1 and requests from totalCount.
            if (adapter.getFootView().getStatus() == 3) {
                if (adapter != null) {
                    adapter.setFootStatus(0);
                }
            } else {
                if (adapter != null) {
                    adapter.setFootStatus(1);
                }

                // load more.
                loadTvShows(totalCount, filterArgs, queryArgs);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-attaches this fragment as the loader's listener, undoing the detach in unregister.
        if (loader != null) {
            loader.setListener(this);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public static void emptyHook() {

    }

    /**
     * Reverses the addCallback made in init and detaches the loader listener; onStart reattaches
     * only the loader.
     */
    public final void unregister() {
        VMSApp.getInstance().removeCallback(this);
        if (loader != null) {
            loader.setListener(null);
        }
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onEvent(BusEvent event) {
        // Sort and filter events both replace filterArgs with the event data, which must be a
        // Bundle, and rebuild queryArgs from it before a full reload.
        if ("tvshow_sort_type".equals(event.getName())
                || "tvshow_filter_type".equals(event.getName())) {

            filterArgs = (Bundle) event.getData();
            queryArgs = buildQueryArgs();

            cancelLoading();

            reloadAll();
        } else if ("clear_vms_data".equals(event.getName())) {
            resetPaging();
            adapter.clear();
        } else if ("refresh.tvshow.data".equals(event.getName())) {
            onRefresh(null);
        } else if ("modify_success_refresh_data".equals(event.getName())) {
            Bundle data = (Bundle) event.getData();
            if (data != null) {
                String movieType = data.getString("type");
                String targetType = data.getString("newtype");
                // A type change goes through changeType, while the same type only shows a toast.
                // The list is refreshed in every case, even when data is null.
                if ("tvshow".equals(movieType)) {
                    if (!movieType.equals(targetType)) {
                        changeType(targetType);
                    } else {
                        new CustomToast(activity).showMessage(R.string.modifing_success);
                    }
                }
            }

            onRefresh(null);
        } else if ("close_activity_to_main".equals(event.getName())
                || "add_media_library_over_refresh_data".equals(event.getName())) {

            cancelLoading();
            // The reload is posted on the handler to run 200 ms later rather than now.
            handler.postDelayed(new ReloadTask(this), 200L);
        }
    }

    /**
     * resetLoader must precede loadTvShows: it clears a leftover loading flag that would otherwise
     * make loadTvShows return without requesting.
     */
    private void reloadAll() {
        resetPaging();
        resetLoader();
        adapter.clear();

        loadTvShows(totalCount, filterArgs, queryArgs);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        VideoModel.TVShowDetail tvShowDetail = (VideoModel.TVShowDetail) adapter.getItem(position);
        openDetail(tvShowDetail);
    }

    /**
     * Null is ignored, which also covers the null placeholder row TvShowPageCallback appends while
     * more pages remain. The show is passed both through VMSApp.currentTvShow and as intent extras
     * to FragmentManagerActivity, which is told to host TvShowLibraryDetailFragment.
     */
    private void openDetail(VideoModel.TVShowDetail tvShow) {
        if (tvShow != null) {
            VMSApp.getInstance().currentTvShow = tvShow;
            Intent intent = new Intent(activity, FragmentManagerActivity.class);
            intent.putExtra("thumbnail", tvShow.thumbnail);
            intent.putExtra("ext.idTVShow", tvShow.z);
            int displayMode = VMSApp.getInstance().getDisplayMode();
            intent.putExtra("ext.lib\u3002id", displayMode);
            intent.putExtra("fragment_name", TvShowLibraryDetailFragment.class.getName());
            activity.startActivity(intent);
        }
    }

    @Override
    public final void openDetail(int position) {
        this.openDetail(getTvShows().get(position));
    }

    /**
     * Copies each filter choice that is non-empty and not the localized all label into a new
     * Bundle, with county sent under the key country. For example, genre drama with year set to
     * the all label gives a Bundle holding only genre. filterArgs must be non-null.
     */
    public final Bundle buildQueryArgs() {
        Bundle args = new Bundle();

        String year = filterArgs.getString("year.key");
        String county = filterArgs.getString("county.key");
        String genre = filterArgs.getString("genre.key");
        String watchOption = filterArgs.getString("watchoption.key");

        String all = this.activity.getResources().getString(R.string.all_shoot);
        if (!TextUtils.isEmpty(year) && !all.equals(year)) {
            args.putString("year", year);
        }
        if (!TextUtils.isEmpty(genre) && !all.equals(genre)) {
            args.putString("genre", genre);
        }
        if (!TextUtils.isEmpty(county) && !all.equals(county)) {
            args.putString("country", county);
        }
        if (!TextUtils.isEmpty(watchOption) && !all.equals(watchOption)) {
            args.putString("watchoption", watchOption);
        }
        return args;
    }

    @Override
    protected final void onRetry() {
        cancelLoading();
        reloadAll();
    }

    @Override
    public final void openMediaSourcePage() {
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("media_source_type", "tvshow");
        intent.putExtra("fragment_name", ChooseMediaSourcePathFragment.class.getName());
        activity.startActivity(intent);
    }

    // refresh.
    @Override
    public final void onRefresh(PullToRefreshBase<HeaderGridView> gridView) {
        resetPaging();
        resetLoader();

        // Marks the reload as a refresh, so TvShowPageCallback clears the old rows only when the
        // reply arrives.
        refreshing = true;
        loadTvShows(totalCount, filterArgs, queryArgs);
    }

    /**
     * Does nothing unless a request is marked loading; then the shared ServiceFactory.instance is
     * detached and released, and a new loader is created and attached to this fragment for the
     * next request.
     */
    public final void resetLoader() {
        if (loading) {
            loading = false;
            if (ServiceFactory.instance != null) {
                ServiceFactory.instance.setListener(null);
                ServiceFactory.instance.release();
                ServiceFactory.instance = null;
            }
            loader = ServiceFactory.createTvShowLoader(activity, this);
            loader.setListener(this);
        }
    }
}
