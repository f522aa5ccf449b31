/*
 * Shows the server resource screen, with ResourceServerPresenter doing the loading and selection.
 * The presenter is created and bound in onCreate, receives the inflated view and starts loading
 * resources in onActivityCreated, and is told about server choices arriving through activity
 * results. The title bar's left button refreshes instead of going back. The presenter is unbound
 * in onStop and released in onDestroy.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.presenter.ResourceServerPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class ResourceServerFragment extends TitleBarFragment {

    private View rootView;

    /**
     * Package-private so that ResourceServerClickListener can reach the presenter directly.
     */
    ResourceServerPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ResourceServerPresenter(getActivity(), new Handler());
        presenter.bindAndObserve();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_resourceserver, null);
        this.initTitleBar(rootView);

        this.titleView.setText(R.string.server_resource_title);
        this.leftButton.setImageResource(R.drawable.goback_selector);
        // The left button keeps the back icon but triggers a refresh through
        // ResourceServerClickListener.
        this.leftButton.setOnClickListener(new ResourceServerClickListener(this));
        this.rightButton.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already set rootView, so the presenter gets the inflated layout before
        // it loads resources.
        presenter.initViews(rootView);

        if (presenter != null) {
            presenter.loadResources();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled. Result 1 must carry a ServerInfo under "extra.server",
        // and a missing one is ignored. Result 2 reloads the server list. These are the same two
        // codes ServerGuideFragment reports back to its caller.
        if (requestCode == 0 && resultCode == 1) {
            ServerInfo serverInfo = (ServerInfo) data.getSerializableExtra("extra.server");
            if (presenter != null && serverInfo != null) {
                presenter.onServerSelected(serverInfo);
            }
        } else if (requestCode == 0 && resultCode == 2) {
            if (presenter != null) {
                presenter.reloadServers();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResourceServerFragment");
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResourceServerFragment");
        if (presenter != null) {
            presenter.onPause();
        }
    }

    /**
     * The presenter is unbound as soon as the screen stops, while release waits for onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.unbindAndUnobserve();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Public entry point that does the same as the left button: it refreshes through the presenter
     * when one exists.
     */
    public final void refresh() {
        if (presenter != null) {
            presenter.refresh();
        }
    }
}
