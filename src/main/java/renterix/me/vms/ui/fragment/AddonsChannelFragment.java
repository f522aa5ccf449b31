/*
 * Hosts a channel-tile page whose list, loading and toast state live in one TiledChannelFragment
 * controller, which this fragment only drives from lifecycle and navigation callbacks. The
 * controller is built and its adapter set up in onCreate, bound to the inflated view in
 * onActivityCreated, and released in onDestroy, so onCreateView must run before onActivityCreated
 * hands it rootView. Loading starts from three places: activity start for one host category, tab
 * display through loadData, and back handling, which reloads with a different filter when nothing
 * is listed.
 */
package renterix.me.vms.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import jsonrpc.api.call.model.ChannelsModel;

import renterix.me.vms.callback.NavigationHost;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.presenter.TiledChannelFragment;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.util.BundleFactory;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Shows channel tiles through TiledChannelFragment. Channels load on start when the host's category
 * is 104, and when the tab is shown (loadData).
 */
@SuppressLint("InflateParams")
public final class AddonsChannelFragment extends BaseEpisodeFragment {

    private TiledChannelFragment controller;
    private View rootView;
    /**
     * Typed as the NavigationHost callback so onActivityCreated can read the host's category id.
     */
    private NavigationHost activity;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; attaching to any other activity throws
        // ClassCastException here.
        this.activity = (MainActivity) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controller = new TiledChannelFragment(getActivity(), new Handler());
        // The adapter is set up before any view exists, so the view binding in onActivityCreated
        // finds it ready.
        controller.initAdapter();
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView was stored by onCreateView, which the fragment lifecycle runs before this
        // method.
        this.controller.onViewCreated(rootView);

        if (104 == activity.getCategoryId()) {
            // Clearing before loading means this reload starts from an empty list rather than
            // whatever the controller still holds.
            this.controller.clearChannels();
            this.controller.loadChannels();
        }

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_addons_library, null);

        return rootView;
    }


    /** The tab was shown: channels load unless some are listed already. */
    @Override
    public final void loadData() {
        if (this.controller != null) {
            List<ChannelsModel.FileItem> channels = this.controller.getCurrentItems();
            // Null and empty are treated alike, so a tab shown again after a successful load does
            // not fetch a second time.
            if (channels == null || channels.size() == 0) {
                this.controller.loadChannels();
            }
        }
    }

    @Override
    public final void handleBack() {
        if (this.controller != null) {
            List<ChannelsModel.FileItem> channels = this.controller.getCurrentItems();
            // Only an empty list triggers a reload; while channels are shown, back does nothing in
            // this override.
            if (channels == null || channels.size() == 0) {
                Bundle args = new BundleFactory().createOtherFilter();

                // The new filter arguments are set before resetState, clearChannels and
                // loadChannels so that the reload uses them.
                this.controller.args = args;
                this.controller.resetState();
                this.controller.clearChannels();
                this.controller.loadChannels();
            }
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddonsChannelFragment");

        Logger.log("AddonsChannelFragment---onResume()");
        if (this.controller != null) {
            this.controller.enableToast();
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddonsChannelFragment");

        Logger.log("AddonsChannelFragment---onPause()");
        if (this.controller != null) {
            this.controller.disableToast();
        }
    }


    @Override
    public final void onStop() {
        super.onStop();

        Logger.log("AddonsChannelFragment---onStop()");
        if (this.controller != null) {
            // onHide is static on the controller class; the instance check only limits the call to
            // fragments whose controller was built.
            TiledChannelFragment.onHide();
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        Logger.log("onDestroy()");
        if (this.controller != null) {
            this.controller.release();
        }
    }
}
