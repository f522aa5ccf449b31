/*
 * Video library tab backed by VideoPresenter, with the host required to be a MainActivity. Both
 * load paths store a createVideoFilter bundle in presenter.args, call loadLibrary, then call
 * selectPage(0). loadData also calls loadWithArgs first and returns early once video paths exist.
 * Other lifecycle steps are forwarded to the presenter, and it is released on destroy.
 */
package renterix.me.vms.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.util.BundleFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.presenter.VideoPresenter;
import renterix.me.vms.callback.NavigationHost;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Video library tab. It uses the same deferred-load pattern as TvShowFragment, keyed on category
 * 101.
 */
public final class VideoFragment extends BaseEpisodeFragment {

    private View view;
    private NavigationHost pageCallback;
    private VideoPresenter presenter;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException on attach if the host is not a MainActivity.
        pageCallback = (MainActivity) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VideoPresenter(getActivity(), new Handler());
        presenter.init();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log("VideoFragment---onActivityCreated");

        // view comes from onCreateView, which the lifecycle runs before this method even though it
        // is declared below.
        presenter.bindViews(view);
        // Loads at once only when the host reports category 101; otherwise loadData performs the
        // first load.
        if (101 == pageCallback.getCategoryId()) {
            presenter.args = new BundleFactory().createVideoFilter();
            presenter.loadLibrary();
            presenter.selectPage(0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, null);
        // fragment_video is the same layout VideoDetailFragment fills through initTitleBar; this
        // tab hides its title_layout.
        view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (null != presenter) {
            presenter.onPause();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.release();
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void loadData() {
        if (null != presenter) {
            List<VideoModel.PrivVideoPaths> videoPaths = presenter.getVideoPaths();
            // Non-empty paths mean the tab is already loaded. A null or empty list leads to a
            // fresh load.
            if (videoPaths != null && videoPaths.size() != 0)
                return;
            Bundle args = new BundleFactory().createVideoFilter();
            presenter.args = args;
            // loadWithArgs is called only on this path, not in the category-101 branch of
            // onActivityCreated.
            presenter.loadWithArgs();
            presenter.loadLibrary();
            presenter.selectPage(0);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Returning true consumes every context menu selection that reaches this fragment.
        return true;
    }
}
