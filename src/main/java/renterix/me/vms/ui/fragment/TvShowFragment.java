/*
 * TV-show library tab backed by a TvShowListFragment presenter. The first load runs either in
 * onActivityCreated, when the host reports category 103, or later through loadData. loadData
 * returns early if shows are already present. Both paths build a filter bundle, store it and the
 * query args built from it on the presenter, call onStart, and then call loadTvShows with 0 as the
 * first argument. The host must be a MainActivity, and every other lifecycle step is forwarded to
 * the presenter.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.util.BundleFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.presenter.TvShowListFragment;
import renterix.me.vms.callback.NavigationHost;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class TvShowFragment extends BaseEpisodeFragment {

    private View view;
    /**
     * Host activity seen as a NavigationHost; used only to read the current category id.
     */
    private NavigationHost pageCallback;
    private TvShowListFragment presenter;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other activity throws
        // ClassCastException here, at attach time.
        pageCallback = (MainActivity) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TvShowListFragment(getActivity(), new Handler());
        presenter.init();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_library, null);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log("TvShowFragmentonActivityCreated");
        // view comes from onCreateView, which the lifecycle runs before this method.
        presenter.setupViews(view);
        // Loads immediately only when the host reports category 103; otherwise loadData does the
        // first load.
        if (103 == pageCallback.getCategoryId()) {
            Bundle filterArgs = new BundleFactory().createTvShowFilter();
            // filterArgs is stored before buildQueryArgs is called, the same order loadData uses.
            presenter.filterArgs = filterArgs;
            presenter.queryArgs = presenter.buildQueryArgs();

            // The same sequence as in loadData, except that resetLoader is not called on this
            // path.
            presenter.onStart();
            presenter.loadTvShows(0, filterArgs, presenter.queryArgs);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.log("TvShowFragmentonResume");
        if (null != presenter) {
            presenter.resume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.log("TvShowFragmentonPause");
        if (null != presenter) {
            presenter.pause();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.log("TvShowFragmentonStop");
        if (null!=presenter){
        presenter.emptyHook();
           }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unregister();
        }
    }


    @Override
    public final void loadData() {
        if (null != presenter) {
            List<VideoModel.TVShowDetail> tvShows = presenter.getTvShows();
            // A non-empty list means the tab is already loaded, so repeat calls do nothing. A null
            // or empty list leads to a full reload.
            if (tvShows != null && tvShows.size() != 0)
                return;
            // The loader is reset before the reload. The category-103 path in onActivityCreated
            // does not do this.
            presenter.resetLoader();
            Bundle filterArgs = new BundleFactory().createTvShowFilter();
            presenter.filterArgs = filterArgs;
            presenter.queryArgs = presenter.buildQueryArgs();

            presenter.onStart();
            presenter.loadTvShows(0, filterArgs, presenter.queryArgs);

        }

    }
}
