/*
 * Lets the user choose a backup directory on a server. onCreate reads the address, server id,
 * type, port and ServerInfo from the intent and hands them to a bound ServerInfoPresenter. It also
 * registers the fragment as a MessageListener on VMSApp. The title bar and the presenter's views
 * are set up in onActivityCreated, after inflation. A "refresh.close.activity" bus event finishes
 * the hosting activity, and the listener is removed in onDestroy.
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
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.presenter.ServerInfoPresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class SelectBackUpPathFragment extends TitleBarFragment implements MessageListener {
    private View rootView;

    private ServerInfoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        String address = intent.getStringExtra("ext_data_ip");
        int idServer = intent.getIntExtra("ext_data_idServer", 0);
        int type = intent.getIntExtra("ext_data_type", 0);
        // When the intent has no port, 31080 is used. The id and type default to 0.
        int port = intent.getIntExtra("ext_data_port", 31080);
        ServerInfo info = (ServerInfo) intent.getSerializableExtra("ext_server_type");

        presenter = new ServerInfoPresenter(getActivity(), new Handler());
        presenter.bindAndObserve();
        presenter.setServerParams(address, idServer, type, port, info);

        // This registration is paired with removeCallback in onDestroy, so VMSApp stops delivering
        // events once the fragment is gone.
        VMSApp.getInstance().addCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_serverinfo, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title bar is wired here, not in onCreateView, so it is set up after the view exists
        // and just before the presenter takes the views.
        this.initTitleBar(rootView);
        this.leftButton.setImageResource(R.drawable.icon_back);
        presenter.initViews(rootView);
        this.titleView.setText(R.string.backup_directory);
        this.rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SelectBackUpPathFragment");
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SelectBackUpPathFragment");
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // Reset happens on every stop, and unbinding waits for onDestroy.
            presenter.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unbindAndUnobserve();
        }
        VMSApp.getInstance().removeCallback(this);
    }

    @Override
    public void onEvent(BusEvent message) {
        // Events with any other name are ignored.
        if ("refresh.close.activity".equals(message.getName())) {
            getActivity().finish();
        }
    }
}
