/*
 * TV-show menu panel that delegates to TvShowSortMenu. refreshDisplayMode runs in onCreate, before
 * any view exists. bindViews4 runs in onActivityCreated, on the layout inflated in onCreateView.
 * Resume and pause are forwarded. onStop calls toggleDisplayMode and onDestroy calls emptyHook2.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renterix.me.vms.presenter.TvShowSortMenu;
import renterix.mgge.qjinzsdffdgsfd.R;

public class TvShowMenuFragment extends BaseFragment {

    private View view;
    private TvShowSortMenu presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TvShowSortMenu(getActivity(), new Handler());
        presenter.refreshDisplayMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tvshow_menu, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // view is the layout from onCreateView, which has already run when this method is called.
        presenter.bindViews4(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter) {
            presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != presenter) {
            presenter.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // This runs on every stop, so each stop/start cycle calls toggleDisplayMode once more.
            presenter.toggleDisplayMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.emptyHook2();
        }
    }

}
