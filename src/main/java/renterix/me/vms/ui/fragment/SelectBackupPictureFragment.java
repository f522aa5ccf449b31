/*
 * Lets the user choose pictures to back up. onCreate reads the server address, id, type, path and
 * ServerInfo from the intent and passes them to a bound BackupPicturePresenter. onActivityCreated
 * sets up the title bar, hands the views to the presenter and then starts loading the pictures.
 * The presenter is paused and resumed with the fragment and unbound on destroy.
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
import renterix.me.vms.presenter.BackupPicturePresenter;
import renterix.mgge.qjinzsdffdgsfd.R;

public class SelectBackupPictureFragment extends TitleBarFragment {
    private View rootView;

    private BackupPicturePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        String address = intent.getStringExtra("ext_data_ip");
        // The id and type default to 0 when absent, and a missing path or address reads as null.
        int idServer = intent.getIntExtra("ext_data_idServer", 0);
        int type = intent.getIntExtra("ext_data_type", 0);
        intent.getIntExtra("ext_data_port", 31080);
        String path = intent.getStringExtra("ext_data_path");
        ServerInfo info = (ServerInfo) intent.getSerializableExtra("ext_server_type");

        presenter = new BackupPicturePresenter(getActivity(), new Handler());
        presenter.bindAndObserve();
        // The parameters are set right after binding, so they are in place before
        // onActivityCreated starts loading.
        presenter.setParams(address, idServer, type, path, info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_backup_select_picture, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initTitleBar(rootView);
        this.leftButton.setImageResource(R.drawable.icon_back);
        presenter.initViews(rootView);
        this.titleView.setText(R.string.select_backup_picture);
        this.rightButton.setVisibility(View.INVISIBLE);

        // Loading comes after initViews, so the presenter already has its views when the results
        // arrive.
        presenter.loadPictures();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SelectBackupPictureFragment");
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SelectBackupPictureFragment");
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unbindAndUnobserve();
        }
    }
}
